package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A voice uploaded to a room. */
public class UploadVoiceResult implements Serializable {
    @SerializedName("voice_id")
    private String voiceId;
    @SerializedName("voice_url")
    private String voiceUrl;

    public String getVoiceId() { return voiceId; }
    public String getVoiceUrl() { return voiceUrl; }
}
