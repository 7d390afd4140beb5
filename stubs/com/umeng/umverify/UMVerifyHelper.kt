// Stand-in for Umeng's one-tap phone-number login (UMVerify; a carrier sign-in service, not served):
// it keeps the settings the app makes. This machine has no SIM or carrier network, so every
// environment check, pre-load and token request is answered as failed.
package com.umeng.umverify

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.view.UMAuthUIConfig

class UMVerifyHelper private constructor(private var tokenListener: UMTokenResultListener?) {
    var sdkInfo: String? = null; private set
    var uiConfig: UMAuthUIConfig? = null; private set
    var uiClickListener: UMAuthUIControlClickListener? = null; private set
    var loggerEnabled = false; private set
    private val main = Handler(Looper.getMainLooper())

    fun setAuthSDKInfo(info: String?) { sdkInfo = info }
    fun setAuthListener(listener: UMTokenResultListener?) { tokenListener = listener }
    fun setUIClickListener(listener: UMAuthUIControlClickListener?) { uiClickListener = listener }
    fun setLoggerEnable(enabled: Boolean) { loggerEnabled = enabled }
    fun setAuthUIConfig(config: UMAuthUIConfig?) { uiConfig = config }
    fun removeAuthRegisterXmlConfig() {}
    fun removeAuthRegisterViewConfig() {}
    fun hideLoginLoading() {}
    fun quitLoginPage() {}

    fun checkEnvAvailable(type: Int) = fail()
    fun getLoginToken(context: Context?, timeout: Int) = fail()

    fun accelerateLoginPage(timeout: Int, listener: UMPreLoginResultListener?) {
        main.post { listener?.onTokenFailed(NO_CARRIER, "no SIM card") }
    }

    private fun fail() {
        main.post { tokenListener?.onTokenFailed("{\"code\":\"$NO_CARRIER\",\"msg\":\"no SIM card\"}") }
    }

    companion object {
        const val SERVICE_TYPE_LOGIN = 2
        private const val NO_CARRIER = "600007"

        @JvmStatic
        fun getInstance(context: Context?, listener: UMTokenResultListener?) = UMVerifyHelper(listener)
    }
}
