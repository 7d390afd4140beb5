/*
 * Reads an Activity result as a payment outcome and reports it through PayResultCallback. Other
 * request codes, non-OK results and null data are ignored.
 */
package app.util

import android.app.Activity
import android.content.Intent

/**
 * 支付结果处理器
 * 负责处理支付结果
 */
object PayResultHandler {
    /**
     * 支付结果回调接口
     */
    interface PayResultCallback {
        fun onCancel()
        fun onSuccess(orderData: String?)
    }

    /**
     * 处理支付结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     * @param callback 回调
     */
    fun handleResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: PayResultCallback?
    ) {
        if (requestCode == 567 &&
            resultCode == Activity.RESULT_OK &&
            data != null) {

            // A missing pay_status reads as 0 and counts as cancel. Only status 2 reaches
            // onSuccess, where the order data may be null.
            val status = data.getIntExtra("pay_status", 0)
            if (status == 2) {
                val orderData = data.getStringExtra("pay_order_data")
                callback?.onSuccess(orderData)
            } else {
                callback?.onCancel()
            }
        }
    }
}
