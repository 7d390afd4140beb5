// Stand-in for the pay SDK's service model (com.talvavan.pay), which no registry serves: a service
// bought for an archive record, with its parameters (such as "year" or "month").
package com.talvavan.pay.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ServiceModel implements Serializable {
    private String name;
    private LinkedHashMap<String, Object> params;
    /** When the service ends (epoch seconds; 0 for services that do not end). */
    private long expiredAt;

    public String getName() { return name; }

    public long getExpiredAt() { return expiredAt; }

    public JsonObject getParams() {
        return params == null ? new JsonObject() : new Gson().toJsonTree(params).getAsJsonObject();
    }
}
