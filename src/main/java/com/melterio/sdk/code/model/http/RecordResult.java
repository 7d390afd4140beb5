package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A consult with a teacher (consult records). status 1 is in service. */
public class RecordResult implements Serializable {
    @SerializedName("status")
    private int status;
    @SerializedName("service_name")
    private String serviceName;
    @SerializedName("service_hour")
    private int serviceHour;
    @SerializedName("final_price")
    private String finalPrice;
    @SerializedName("pay_time")
    private String payTime;
    @SerializedName("h5_url")
    private String h5Url;

    public boolean isWroking() { return status == 1; }
    public String getServiceName() { return serviceName; }
    public int getServiceHour() { return serviceHour; }
    public String getFinalPrice() { return finalPrice; }
    public String getPayTime() { return payTime; }
    public String getH5Url() { return h5Url; }
}
