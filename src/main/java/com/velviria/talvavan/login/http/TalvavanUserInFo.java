package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's account data, as the login server gives it.
 */
public class TalvavanUserInFo implements Serializable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_center_id")
    private String userCenterId;
    @SerializedName("account")
    private String account;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("area")
    private String area;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("gender")
    private int gender;
    @SerializedName("married")
    private int married;
    @SerializedName("work_status")
    private int workStatus;
    @SerializedName("score")
    private int score;

    public String getUserId() {
        return userId;
    }

    public String getUserCenterId() {
        return userCenterId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public int getMarried() {
        return married;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public int getScore() {
        return score;
    }
}
