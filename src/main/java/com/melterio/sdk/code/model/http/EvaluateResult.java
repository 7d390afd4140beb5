package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's review of a teacher, with the teacher's reply. */
public class EvaluateResult implements Serializable {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("rank")
    private float rank;
    @SerializedName("create_at")
    private String createAt;
    @SerializedName("content")
    private String content;
    @SerializedName("reply_content")
    private String replyContent;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public float getRank() { return rank; }
    public String getCreateAt() { return createAt; }
    public String getContent() { return content; }
    public String getReplyContent() { return replyContent; }
}
