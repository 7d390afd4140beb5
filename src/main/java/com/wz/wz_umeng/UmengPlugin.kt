/*
 * Exposes parts of Umeng SDK setup to Flutter over the "wz_umeng" method channel.
 * onAttachedToEngine stores the application context and registers this object as the handler, and
 * onMethodCall dispatches by method name. The handlers read their arguments as a JSON string
 * through two file-level helpers that return defaults instead of throwing. "provideChannel" gives
 * this channel to CustomWebViewActivity so it can call back into Flutter.
 */
package com.wz.wz_umeng

import android.content.Context
import android.os.Build

import com.umeng.commonsdk.UMConfigure

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

/** UmengPlugin */
class UmengPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var context: Context
    private lateinit var channel: MethodChannel

    private fun handleSetLogEnabled(call: MethodCall) {
        // Arguments are turned into text and parsed as JSON; missing or unparsable input leaves
        // logging off.
        val args = call.arguments?.toString()
        val logEnabled = getJsonBoolean(args, "enable", false)
        UMConfigure.setLogEnabled(logEnabled)
    }

    private fun handlePreInit(call: MethodCall) {
        val args = call.arguments?.toString()
        // Missing keys become empty strings and are still passed to preInit; this local channel is
        // the Umeng channel value and hides the MethodChannel field only inside this method.
        val appKey = getJsonString(args, "appKey", "")
        val channel = getJsonString(args, "channel", "")
        UMConfigure.preInit(context, appKey, channel)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Must be set before any "preInit" call, because reading the lateinit context earlier
        // would throw.
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wz_umeng")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else if (call.method == "preInit") {
            handlePreInit(call)
            result.success("Success")
        } else if (call.method == "setLogEnabled") {
            handleSetLogEnabled(call)
            result.success("Success")
        } else if (call.method == "provideChannel") {
            // Each call replaces the channel stored for CustomWebViewActivity.
            CustomWebViewActivity.channel = channel
            result.success("Success")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

}

private fun getJsonString(json: String?, key: String, defaultValue: String): String {
    // Null or empty input returns the default without parsing, and a parse exception returns it
    // too; optString and optBoolean also give it for absent keys.
    if (json.isNullOrEmpty()) return defaultValue
    return try {
        JSONObject(json).optString(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

private fun getJsonBoolean(json: String?, key: String, defaultValue: Boolean): Boolean {
    if (json.isNullOrEmpty()) return defaultValue
    return try {
        JSONObject(json).optBoolean(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}
