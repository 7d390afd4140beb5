/*
 * Answers web-page requests for app, user, common-parameter, last-user and device data. Each
 * answer is a JSON object, sent back through JsCallJavaImpl.callJs with status 1 and the script
 * code from mAppInfoProvider, and also returned as a string.
 */
package com.wz.platform.base.impl

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import oms.mmc.web.JsCallJavaImpl
import oms.mmc.web.WebIntentParams
import org.json.JSONObject

/**
 * JS 调用 Java 的基础实现：各接口把结果 JSON 回调给 JS，并返回其字符串。
 */
open class BaseSimJsCallJavaImpl(
    activity: FragmentActivity,
    c: Class<*>?,
    webView: WebView,
    params: WebIntentParams?
) : JsCallJavaImpl(activity, c, webView, params) {

    override fun getAppInfo(callbackName: String?): String? {
        // The property is read once into a local, so the object sent to the page and the returned
        // string come from the same JSON.
        val appJson = appJson
        callJs(mWebView, callbackName, 1, appJson, mAppInfoProvider.getJsCode())
        return appJson.toString()
    }

    override fun getUserInfo(callbackName: String?): String? {
        val userJson = userJson
        callJs(mWebView, callbackName, 1, userJson, mAppInfoProvider.getJsCode())
        return userJson.toString()
    }

    override fun MMCOnlineGetUserInfo(arg: String?, callbackName: String?): String? {
        // Unlike the other overrides, the JSON here depends on the argument the page passes.
        val userJson = getOnlineUserJson(arg)
        callJs(mWebView, callbackName, 1, userJson, mAppInfoProvider.getJsCode())
        return userJson.toString()
    }

    override fun MMCGetCommonParams(callbackName: String?): String? {
        val paramsJson = commonJson
        callJs(mWebView, callbackName, 1, paramsJson, mAppInfoProvider.getJsCode())
        return paramsJson.toString()
    }

    override fun getLastUserInfoFromApp(callbackName: String?): String? {
        val userJson = lastUserJson
        callJs(mWebView, callbackName, 1, userJson, mAppInfoProvider.getJsCode())
        return userJson.toString()
    }

    override fun getDeviceInfo(callbackName: String?): String? {
        val deviceJson = deviceJson
        callJs(mWebView, callbackName, 1, deviceJson, mAppInfoProvider.getJsCode())
        return deviceJson.toString()
    }
}
