/*
 * A serializable, Gson-mapped tab of a question, pairing a tab name with its content text from the
 * tabs array.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionTab implements Serializable {
    @SerializedName("name")
    private String TabName;

    @SerializedName("content")
    private String Content;

    public String getTabName() {
        return TabName;
    }

    public String getContent() {
        return Content;
    }
}
