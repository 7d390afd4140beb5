/*
 * A Flutter view that runs the yueLiViewMain Dart entry point on its own cached engine and method
 * channel. After the inherited buildBridge handshake succeeds, it sends init parameters as
 * sdkInitParamValue and, once Dart answers success, pushes a page. Calls from Dart named
 * newNativeFlutterPage open a native page through WzBaseSdk.
 */
package com.wz.shunli_plugin

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import app.bridge.argumentsToMap
import app.flutter.SdkConfig
import com.wz.wz_base_sdk_plugin.WzBaseSdk
import com.wz.wz_base_sdk_plugin.view.CalraTroView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class YueLiView(context: Context, attr: AttributeSet) : CalraTroView(context, attr), DefaultLifecycleObserver {

    /**
     * These are getters with constant values rather than stored fields, because the base class
     * reads them while its constructor runs, before this class's fields are set.
     */
    override val methodChannelName: String
        get() = "com.wz/shunli_method_channel"

    override val engineId: String
        get() = "com.wz/shunli_engine"

    override fun getEntryPointName(): String? = "yueLiViewMain"

    /**
     * Always returns true, so the base fallback for getPlatformVersion is never reached from this
     * view.
     */
    override fun handleMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        when (call.method) {
            "newNativeFlutterPage" -> {
                val pageParams = call.argumentsToMap()
                // A missing pageName skips the launch but still replies Success, while a
                // non-string value throws on the cast.
                val pageName = pageParams["pageName"] as String?
                if (pageName != null) {
                    WzBaseSdk.openPage(context, pageName, pageParams)
                }
                result.success("Success")
                return true
            }

            else -> result.notImplemented()
        }
        return true
    }

    override fun onBridgeSuccess(data: Any?) {
        super.onBridgeSuccess(data)
        // Error and notImplemented replies are ignored, so loadView runs only after a success
        // reply.
        invokeMethod("sdkInitParamValue", buildInitParams(), object : MethodChannel.Result {
            override fun success(result: Any?) {
                loadView()
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        })
    }

    fun loadView(){
        pushPage("")
    }

    open fun buildInitParams(): HashMap<String, *> {
        return SdkConfig.buildParams(
            appId = "",
            appV3Id = "",
            hmacKey = "",
            hmacSecret = "",
            appChannel = "",
            umengChannel = "",
            hmacSecretDebug = "",
            isTest = false,
        )
    }
}
