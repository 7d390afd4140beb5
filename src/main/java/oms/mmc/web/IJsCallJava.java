package oms.mmc.web;

/**
 * What a web page of the app can ask the app for: each call names the page's JavaScript function
 * that gets the answer, and returns the answer's JSON text as well.
 */
public interface IJsCallJava {

    String getAppInfo(String callbackName);

    String getUserInfo(String callbackName);

    String MMCOnlineGetUserInfo(String arg, String callbackName);

    String MMCGetCommonParams(String callbackName);

    String getLastUserInfoFromApp(String callbackName);

    String getDeviceInfo(String callbackName);
}
