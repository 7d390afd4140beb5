package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The SDK's session for the host's signed-in user. */
public class ChangeLoginResult implements Serializable {
    @SerializedName("token")
    private String token;
    @SerializedName("uid")
    private String uid;

    public String getToken() { return token; }
    public String getUid() { return uid; }
}
