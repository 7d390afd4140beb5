package com.velviria.talvavan.login.helper

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.PayOrderModel
import oms.mmc.web.JsCallJavaImpl
import oms.mmc.web.WebIntentParams
import org.json.JSONObject
import serializer.ArchiveRecordSerializer

/**
 * The web pages' bridge on the side of the signed-in user's payments: a payment a page starts ends
 * in the pay screen's result, which is told to the page's callback function.
 */
open class LoginInfoSimJsCallJavaImpl : JsCallJavaImpl {

    constructor() : super()

    constructor(activity: FragmentActivity?, c: Class<*>?, webView: WebView?, params: WebIntentParams?) :
        super(activity, c, webView, params)

    /**
     * The pay screen's result: RESULT_OK with pay_status 2 is paid (the order in pay_order_data),
     * anything else is not.
     */
    protected fun handleLauncherCallback(resultCode: Int, data: Intent?, jsMethodName: String?) {
        val paid = resultCode == Activity.RESULT_OK && data?.getIntExtra("pay_status", 0) == 2
        val order = if (paid) {
            runCatching {
                ArchiveRecordSerializer.fromJson(data?.getStringExtra("pay_order_data"), PayOrderModel::class.java)
            }.getOrNull()
        } else {
            null
        }
        handlePayStatus(if (paid) 1 else 0, order?.orderId, jsMethodName)
    }

    /** Tells the page [status] (1 paid, 0 not) and the paid order's id. */
    protected fun handlePayStatus(status: Int, outTradeNo: String?, jsMethodName: String?) {
        val json = JSONObject()
        json.put("status", status)
        json.put("orderId", outTradeNo.orEmpty())
        callJs(mWebView, jsMethodName, status, json, mAppInfoProvider.jsCode)
    }

    /** The app's info as the page asks for it with no callback. */
    open fun getAppInfo(): String = getAppInfo(null)

    /** The user signed in or out ([loginType], as the login broadcast gives it): the page's handler gets the user now. */
    protected fun handleUserLoginStatus(loginType: Int) {
        callJs(mWebView, "handleUserLoginStatus", loginType, getUserJson(), mAppInfoProvider.jsCode)
    }

    /** The member's period, as the page reads it (dates "yyyy-MM-dd"). */
    class VipInfo {
        private var start: String? = null
        private var end: String? = null

        fun setStart(start: String?) {
            this.start = start
        }

        fun setEnd(end: String?) {
            this.end = end
        }
    }
}
