/*
 * Gson target for one result entry: a title, an array of description lines and a score.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class ResultData {

    /**
     * 标题
     */
    @SerializedName(value = "title")
    private String Title;
    /**
     * 描述
     */
    @SerializedName(value = "description")
    private String[] Description;
    /**
     * score
     */
    @SerializedName(value = "score")
    int Score = -1;

    public int getScore() {
        return Score;
    }

    public String getTitle() {
        return Title;
    }

    public String[] getDescription() {
        return Description;
    }

}
