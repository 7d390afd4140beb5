// Stand-in for the Alipay SDK's PayTask (not served): no Alipay app or server can be reached here, so
// every payment ends unpaid, with Alipay's status 4000 (order payment failed).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity?) {

    /** Runs on a worker thread, as the SDK requires; answers the SDK's result map. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> = mapOf(
        "resultStatus" to "4000",
        "result" to "",
        "memo" to "Alipay cannot be reached on this device"
    )
}
