package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A reward amount offered to the user; select marks the chosen one. */
public class RewardResult implements Serializable {
    @SerializedName("coin")
    private String coin = "";
    private transient boolean select;

    public String getCoin() { return coin; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
