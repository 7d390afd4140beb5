package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** An entry of a teacher list: the teacher. */
public class TeacherListResult implements Serializable {
    @SerializedName("teacher")
    private TeacherBean teacher;

    public TeacherBean getTeacher() { return teacher; }

    public static class TeacherBean implements Serializable {
        @SerializedName("uid")
        private String uid = "";
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("introduce")
        private String introduce;
        @SerializedName("job_title")
        private String job_title;
        @SerializedName("year")
        private String year;
        @SerializedName("score")
        private String score = "0";
        @SerializedName("answers")
        private String answers;
        @SerializedName("tags")
        private List<String> tags;

        public String getUid() { return uid; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getIntroduce() { return introduce; }
        public String getJob_title() { return job_title; }
        public String getYear() { return year; }
        public String getScore() { return score; }
        public String getAnswers() { return answers; }
        public List<String> getTags() { return tags; }
    }
}
