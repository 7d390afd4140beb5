package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A coupon: value off an order of at least mininum, until endTime (seconds). range 3: mini-program. */
public class PrizeModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("value")
    private String value = "";
    @SerializedName("mininum")
    private String mininum = "";
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("range")
    private int range;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getValue() { return value; }
    public String getMininum() { return mininum; }
    public long getEndTime() { return endTime; }
    public int getRange() { return range; }
}
