/*
 * A singleton that hands native requests to EngineBridge.instance. It sends init parameters and
 * login data to the Dart side as method calls, and opens Flutter pages by building PageParams and
 * a WzFlutterActivity launch builder. Beans are turned into plain maps by a Gson round trip before
 * they cross the channel.
 */
package com.wz.wz_base_sdk_plugin

import android.content.Context
import app.bridge.PageParams
import app.flutter.SdkConfig
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.wz.wz_bridge.EngineBridge
import com.wz.wz_bridge.WzFlutterActivity
import io.flutter.plugin.common.MethodChannel

object WzBaseSdk {

    @JvmStatic
    fun toMap(bean: Any): Map<String, Any?> {
        val gson = Gson()
        val json = gson.toJson(bean)
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * 初始化SDK核心参数
     * @param appChannel 渠道
     * @param umengChannel 友盟统计渠道
     * @param isTest 是否为测试环境
     * @param showLog 是否开启日志记录
     * @param developerModeIsLowPrice 是否开开开发者模式
     */
    @JvmStatic
    fun initSdk(
        appId: String,
        appV3Id: String,
        hmacKey: String,
        hmacSecretDebug: String,
        hmacSecretRelease: String,
        appChannel: String,
        umengChannel: String,
        isTest: Boolean,
        showLog: Boolean,
        developerModeIsLowPrice: Boolean
    ) {
        val params =
            SdkConfig.buildParams(
                appId,
                appV3Id,
                hmacKey,
                hmacSecretRelease,
                appChannel,
                umengChannel,
                hmacSecretDebug = hmacSecretDebug,
                isTest = isTest,
                showLog = showLog,
                developerModeIsLowPrice = developerModeIsLowPrice
            )
        // This is sent without a result callback, so the caller never learns whether Dart accepted
        // the parameters.
        WzBaseSdk.invokeMethod("sdkInitParamValue", params)
    }

    /**
     * 更新登录用户数据
     * @param userModel 用户信息
     * @param tokenModel 用户的Token信息
     */
    @JvmStatic
    fun updateLoginInfo(userModel: Any?, tokenModel: Any?) {
        // Keys appear only for non-null arguments, so with both arguments null an empty map is
        // still sent.
        val params = hashMapOf<String, Any?>()
        if (userModel != null) params["userModel"] = toMap(userModel)
        if (tokenModel != null) params["tokenModel"] = toMap(tokenModel)
        WzBaseSdk.invokeMethod("updateLoginInfo", params)
    }

    /**
     * 调用flutter侧方法
     */
    @JvmStatic
    fun invokeMethod(
        method: String,
        arg: Any? = null,
        result: MethodChannel.Result? = null
    ) {
        EngineBridge.instance.invokeMethod(method, arg, result)
    }

    @JvmStatic
    fun openPage(
        context: Context,
        pageName: String,
        args: Map<String, Any?>? = null,
        id: Int? = null,
        preventDuplicates: Boolean = true,
        parameters: Any? = null,
        activityClass: Class<out WzFlutterActivity>? = null
    ) {
        val pageParams = PageParams.Builder()
                .setPageName(pageName)
                .setArguments(args)
                .setId(id)
                .setPreventDuplicates(preventDuplicates)
                .setParameters(parameters)
                .build()
        // Without an activityClass, the launch builder is left as constructed.
        val launchBuilder = WzFlutterActivity.LaunchBuilder().apply {
            if (activityClass != null) setActivityClass(activityClass)
        }
        EngineBridge.instance.launch(context, pageParams, launchBuilder)
    }

    /**
     * 打开页面
     * @param context 上下文
     * @param args 路由参数
     * @param activityClass 启动页面class
     */
    fun openPageWithArgs(
        context: Context,
        args: Map<String, Any?>,
        activityClass: Class<out WzFlutterActivity>?
    ) {
        // Unlike the nullable cast in YueLiView, this cast is non-null, so a missing or non-string
        // pageName throws here instead of being skipped.
        val pageName = args["pageName"] as String
        WzBaseSdk.openPage(context, pageName, args, activityClass = activityClass)
    }
}
