package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A consult order. status 1 waits for the teacher's answer; serviceOver is seconds left. */
public class OrderResult implements Serializable {
    @SerializedName("room_id")
    private String roomId = "";
    @SerializedName("service_name")
    private String serviceName;
    @SerializedName("pay_time")
    private String payTime;
    @SerializedName("final_price")
    private String finalPrice;
    @SerializedName("status")
    private int status;
    @SerializedName("service_over")
    private long serviceOver;
    @SerializedName("h5_url")
    private String h5Url;
    @SerializedName("user")
    private UserBean user = new UserBean();

    public boolean waitAnswer() { return status == 1; }
    public String getRoomId() { return roomId; }
    public String getServiceName() { return serviceName; }
    public String getPayTime() { return payTime; }
    public String getFinalPrice() { return finalPrice; }
    public int getStatus() { return status; }
    public long getServiceOver() { return serviceOver; }
    public String getH5Url() { return h5Url; }
    public UserBean getUser() { return user; }

    public static class UserBean implements Serializable {
        @SerializedName("uid")
        private String uid;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;

        public String getUid() { return uid; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
