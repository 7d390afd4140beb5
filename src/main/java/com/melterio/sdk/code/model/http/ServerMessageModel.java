package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A service (system) message. */
public class ServerMessageModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    @SerializedName("created_time")
    private String createdTime;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getLabel() { return label; }
    public String getCreatedTime() { return createdTime; }
}
