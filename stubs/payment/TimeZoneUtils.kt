// Stand-in for the pay SDK's payment-app launcher (package payment, named TimeZoneUtils in the app),
// which no registry serves. It would hand an order string to the Alipay or WeChat app (or their web
// pages); none of them is part of this build, so every payment ends unpaid: the callback hears
// onFail on the main thread.
package payment

import android.app.Activity
import android.os.Handler
import android.os.Looper

class TimeZoneUtils {

    /** The payment in progress; it closes the payment app's page. */
    class PayTask {
        fun close(activity: Activity?) {
            current = null
        }
    }

    fun payAlipayApp(activity: Activity, orderString: String, callback: PayResultCallback) = fail(callback)

    fun payWechatApp(activity: Activity, orderString: String, callback: PayResultCallback) = fail(callback)

    fun payWechatH5(activity: Activity, orderString: String, callback: PayResultCallback) = fail(callback)

    fun payAlipayWap(activity: Activity, orderString: String, callback: PayResultCallback) = fail(callback)

    private fun fail(callback: PayResultCallback) {
        current = PayTask()
        Handler(Looper.getMainLooper()).post {
            current = null
            callback.onFail()
        }
    }

    companion object {
        private var current: PayTask? = null

        fun currentPayTask(): PayTask? = current

        /** The activity is finishing or gone: a late reply is dropped. */
        fun isGone(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed
    }
}
