/*
 * Gson target for a user's name, gender and a date string, with every getter returning the raw
 * parsed text unchanged.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * 名字 name
     */
    @SerializedName(value = "name")
    private String Name;
    /**
     * 性别 gender
     */
    @SerializedName(value = "gender")
    private String Gender;
    /**
     * 生日 solar
     */
    @SerializedName(value = "solar")
    private String DateString;

    public UserData() {
    }

    public String getName() {
        return Name;
    }

    public String getGender() {
        return Gender;
    }

    public String getDateString() {
        return DateString;
    }
}
