package payment

import android.content.Intent
import app.util.PayResultHandler
import com.google.gson.Gson
import com.talvavan.pay.model.PayOrderModel

/**
 * Reads the pay page's result from onActivityResult and hands a paid order to [listener].
 */
class ActivityResultHandler(private val listener: PayResultListener) {

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PayResultHandler.handleResult(requestCode, resultCode, data, object : PayResultHandler.PayResultCallback {
            override fun onCancel() {}

            override fun onSuccess(orderData: String?) {
                val order = orderData?.let { runCatching { Gson().fromJson(it, PayOrderModel::class.java) }.getOrNull() }
                    ?: PayOrderModel()
                listener.onPayOrderResult(order)
                listener.onRefreshRequested()
            }
        })
    }
}
