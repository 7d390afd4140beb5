package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Unread counts of the consult and the service messages. */
public class UnreadMessageModel implements Serializable {
    @SerializedName("chat")
    private int chat;
    @SerializedName("service")
    private int service;

    public int getChat() { return chat; }
    public int getService() { return service; }
}
