package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A teacher leaderboard. */
public class RankResult implements Serializable {
    @SerializedName("list")
    private List<TeacherListResult.TeacherBean> list;

    public List<TeacherListResult.TeacherBean> getList() { return list; }
}
