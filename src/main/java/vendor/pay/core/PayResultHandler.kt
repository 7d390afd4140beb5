package vendor.pay.core

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.util.PayResultHandler as AppPayResultHandler
import com.google.gson.Gson
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.wz.platform.pay.CommonPayManager

/** Told how a payment that [PayResultHandler.startPay] started ended. */
interface PayResultListener {
    fun onPaySuccess(model: PayOrderModel?)

    fun onPayFailed(model: PayOrderModel?)
}

/**
 * The fortune modules' (合盘, 摇签) payments: the app's pay screen opened for a result, and that
 * result read back (from the activity's onActivityResult) for a [PayResultListener].
 */
object PayResultHandler {

    fun startPay(activity: Activity, params: PayParams) {
        if (activity is FragmentActivity) CommonPayManager.startPay(activity, params)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: PayResultListener) {
        AppPayResultHandler.handleResult(requestCode, resultCode, data, object : AppPayResultHandler.PayResultCallback {
            override fun onSuccess(orderData: String?) {
                listener.onPaySuccess(orderData?.let { Gson().fromJson(it, PayOrderModel::class.java) })
            }

            override fun onCancel() {
                listener.onPayFailed(null)
            }
        })
    }
}
