package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A teacher's profile (teacher home page). */
public class User implements Serializable {
    @SerializedName("uid")
    private String id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("job_title")
    private String jobTitle;
    @SerializedName("work_year")
    private String workYear;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("personality_sign")
    private String personalitySign;
    @SerializedName("fans_count")
    private int fansCount;
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("score")
    private float score;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("credentials")
    private List<String> credentials;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getJobTitle() { return jobTitle; }
    public String getWorkYear() { return workYear; }
    public String getIntroduce() { return introduce; }
    public String getPersonalitySign() { return personalitySign; }
    public int getFansCount() { return fansCount; }
    public int getAnswerCount() { return answerCount; }
    public float getScore() { return score; }
    public List<String> getTags() { return tags; }
    public List<String> getCredentials() { return credentials; }
}
