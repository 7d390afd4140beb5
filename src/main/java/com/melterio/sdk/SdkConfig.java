package com.melterio.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The consult SDK's settings, filled by the host app before MelteRioSdk.init: product, channel,
 * device and environment. The API gateway signs requests with the app key and secret that setup
 * gives, or with the host's product id and secret when setup gave none.
 */
public class SdkConfig {

    public static final SdkConfig instance = new SdkConfig();

    private String productId = "";
    private String channelId = "";
    private String productCode = "";
    private boolean debug;
    private String serverHost = "";
    private String buildTag = "";
    private String deviceId = "";
    private boolean testEnv;
    private String marketChannel = "";
    private String productSecret = "";
    private String appKey = "";
    private String appSecret = "";

    public void setProductId(String productId) { this.productId = nonNull(productId); }
    public void setChannelId(String channelId) { this.channelId = nonNull(channelId); }
    public void setProductCode(String productCode) { this.productCode = nonNull(productCode); }
    public void setDebug(boolean debug) { this.debug = debug; }
    public void setServerHost(String serverHost) { this.serverHost = nonNull(serverHost); }
    public void setBuildTag(String buildTag) { this.buildTag = nonNull(buildTag); }
    public void setDeviceId(String deviceId) { this.deviceId = nonNull(deviceId); }
    public void setTestEnv(boolean testEnv) { this.testEnv = testEnv; }
    public void setMarketChannel(String marketChannel) { this.marketChannel = nonNull(marketChannel); }
    public void setProductSecret(String productSecret) { this.productSecret = nonNull(productSecret); }

    /** The app key and secret the gateway knows this app by; empty values keep the product's. */
    public void setup(Context context, String appKey, String appSecret) {
        if (!TextUtils.isEmpty(appKey)) this.appKey = appKey;
        if (!TextUtils.isEmpty(appSecret)) this.appSecret = appSecret;
    }

    public String getAppKey() { return TextUtils.isEmpty(appKey) ? productId : appKey; }
    public String getAppSecret() { return TextUtils.isEmpty(appSecret) ? productSecret : appSecret; }
    public String getApp() { return productCode; }
    public String getAppId() { return productId; }
    public String getChannel() { return channelId; }
    public String getDeviceId() { return deviceId; }
    public String getPlatform() { return "android"; }
    public String getMarketCode() { return marketChannel; }
    public String getServerHost() { return serverHost; }
    public String getBuildTag() { return buildTag; }
    public boolean isSandbox() { return testEnv; }
    public boolean isLogEnabled() { return debug; }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
