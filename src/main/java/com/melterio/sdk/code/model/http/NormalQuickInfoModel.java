package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A quick-ask order. status 1 waits for an answer, 2 answered, 3 overdue. */
public class NormalQuickInfoModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("ask_text")
    private String askText;
    @SerializedName("ask_time")
    private String askTimeFormat;
    @SerializedName("status")
    private int status;
    @SerializedName("answer_user")
    private AnswerUser answerUser = new AnswerUser();

    public String getId() { return id; }
    public String getAskText() { return askText; }
    public String getAskTimeFormat() { return askTimeFormat; }
    public int getStatus() { return status; }
    public AnswerUser getAnswerUser() { return answerUser; }

    public static class AnswerUser implements Serializable {
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;

        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
