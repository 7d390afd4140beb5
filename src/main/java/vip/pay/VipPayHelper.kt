/*
 * Runs the VIP purchase flow on CommonPayManager through two entry points: a native one taking
 * product ids and an optional callback, and a JSON one that reports to a VipPayVipWebActivity page
 * by callback id. Both build their request with buildPayParams and read the result Intent the same
 * way. pay_status 2 clears the stored cancel time and, after a 2-second main-thread delay, passes
 * the order on to VipManager. pay_status 4 stores the current time as the cancel time, which is
 * kept in PreferenceUtils under one key.
 */
package vip.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import callback.Callback
import app.config.AppConfigHolder
import serializer.ArchiveRecordSerializer
import analytics.EventTracker
import user.UserManager
import vip.VipManager
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.wz.platform.base.ext.applyPayParams
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.pay.CommonPayManager
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import org.json.JSONException
import org.json.JSONObject

object VipPayHelper {
    /**
     * Holds the epoch milliseconds of the last status-4 result. It is 0 when none has been
     * recorded or a status-2 result has cleared it.
     */
    private const val KEY_PAY_CANCEL_TIME = "vip_pay_cancel_time"

    /**
     * A logged-out user is sent to login and the payment is dropped, not queued, so the caller
     * must call startPay again after login.
     */
    fun startPay(activity: FragmentActivity, payPointId: String, priceProductId: String, callback: Callback<Unit>? = null) {
        if (!UserManager.getInstance().isLogin) {
            showToast("")
            UserManager.getInstance().getLoginService().openLogin(activity)
            return
        }
        val params = buildPayParams(activity, payPointId, priceProductId)
        CommonPayManager.startPay(activity, params) { resultCode, data ->
            onPayResultWithCallback(callback, payPointId, activity, resultCode, data)
        }
    }

    private fun onPayResultWithCallback(
        callback: Callback<Unit>?,
        payPointId: String,
        activity: FragmentActivity,
        resultCode: Int,
        data: Intent?
    ) {
        // Any other result code, a null Intent, or a pay_status other than 2 or 4 is ignored, and
        // in those cases the callback is never invoked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (data.getIntExtra("pay_status", 0)) {
                2 -> {
                    clearPayCancelTime()
                    val orderModel = ArchiveRecordSerializer.fromJson(
                        data.getStringExtra("pay_order_data"),
                        PayOrderModel::class.java
                    )
                    // The success path runs on the main looper 2000 ms later, whatever thread
                    // delivered the result, and the posted runnable holds the activity until then.
                    Handler(Looper.getMainLooper()).postDelayed({
                        onPaySuccessWithCallback(
                            callback,
                            payPointId,
                            activity,
                            orderModel
                        )
                    }, 2000)
                }
                4 -> recordPayCancelTime()
            }
        }
    }

    private fun onPaySuccessWithCallback(
        callback: Callback<Unit>?,
        payPointId: String,
        activity: FragmentActivity,
        orderModel: PayOrderModel?
    ) {
        EventTracker.onEvent("v102_vip_pay_success|会员购买成功")
        // The callback fires before VipManager.onPaymentSuccess is called, so it cannot rely on
        // anything that call updates.
        callback?.invoke()
        VipManager.getInstance().onPaymentSuccess(payPointId) {
            finishPayFlow(activity, orderModel)
        }
    }

    /**
     * Malformed JSON throws JSONException before any payment starts. Missing keys become empty
     * strings through optString, and an empty priceProductId skips the price fields in
     * buildPayParams. There is no login check here, unlike startPay. The activity must be a
     * VipPayVipWebActivity, because the result handlers cast it.
     */
    @Throws(JSONException::class)
    fun startPayFromParams(activity: FragmentActivity, params: String, callbackId: String?) {
        val jsonObject = JSONObject(params)
        val priceProductId = jsonObject.optString("priceProductId")
        val pointId = jsonObject.optString("pointId")
        val payParams = buildPayParams(activity, pointId, priceProductId)
        CommonPayManager.startPay(
            activity,
            payParams
        ) { resultCode: Int, data: Intent? ->
            onVipPayResult(activity, callbackId, pointId, resultCode, data)
        }
    }

    fun getPayCancelTime(): Long {
        return PreferenceUtils.getLong(KEY_PAY_CANCEL_TIME, 0L)
    }

    fun clearPayCancelTime() {
        PreferenceUtils.putLong(KEY_PAY_CANCEL_TIME, 0L)
    }

    private fun onVipPayResult(
        activity: FragmentActivity,
        callbackId: String?,
        pointId: String,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val payStatus = data.getIntExtra("pay_status", 0)
            if (payStatus == 2) {
                clearPayCancelTime()
                val orderModel = ArchiveRecordSerializer.fromJson(
                    data.getStringExtra("pay_order_data"),
                    PayOrderModel::class.java
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    onVipPaySuccess(
                        pointId,
                        activity,
                        callbackId,
                        orderModel
                    )
                }, 2000)
            } else if (payStatus == 4) {
                // Reports false to the page for this callbackId. The cast throws
                // ClassCastException for any other activity type.
                recordPayCancelTime()
                (activity as VipPayVipWebActivity).handleVipPayStatusCallJs(false, callbackId)
            }
        }
    }

    private fun onVipPaySuccess(
        pointId: String,
        activity: FragmentActivity,
        callbackId: String?,
        orderModel: PayOrderModel?
    ) {
        EventTracker.onEvent("v102_vip_pay_success|会员购买成功")
        EventTracker.onEvent("wz_vip_activate_success|vip页开通会员成功")
        // The page is told about the result only from VipManager's completion lambda, after the
        // two tracking events above.
        VipManager.getInstance().onPaymentSuccess(pointId) {
            onVipActivated(
                activity,
                callbackId,
                orderModel
            )
        }
    }

    private fun onVipActivated(
        activity: FragmentActivity,
        callbackId: String?,
        orderModel: PayOrderModel?
    ) {
        // Tells the page true, reloads it, and then shows the same post-payment dialog that the
        // native path shows through finishPayFlow.
        val webActivity = activity as VipPayVipWebActivity
        webActivity.handleVipPayStatusCallJs(true, callbackId)
        webActivity.refreshPage()
        CommonPayManager.showPostPayDialog(activity, orderModel)
    }

    private fun finishPayFlow(
        activity: FragmentActivity,
        orderModel: PayOrderModel?
    ) {
        CommonPayManager.showPostPayDialog(activity, orderModel)
    }

    private fun recordPayCancelTime() {
        // Wall-clock time, so getPayCancelTime returns a value comparable with
        // System.currentTimeMillis.
        PreferenceUtils.putLong(KEY_PAY_CANCEL_TIME, System.currentTimeMillis())
    }

    fun buildPayParams(context: Context, productsId: String, priceProductId: String): PayParams {
        val appConfig = AppConfigHolder.instance.appConfig
        val products = PayParams.Products()
        val parameter = JsonObject()
        products.id = productsId
        when (productsId) {
            "" -> parameter.addProperty("_duration", 2592000) // 30天
            "" -> parameter.addProperty("_duration", 7776000) // 90天
            "" -> parameter.addProperty("_duration", 31536000) // 一年
            "" -> parameter.addProperty("_duration", 2592000)
            "" -> parameter.addProperty("_duration", 31536000)
            "" -> parameter.addProperty("_duration", 7776000)
            "" -> parameter.addProperty("_duration", 31536000)
        }

        val userInfo = UserManager.getInstance().userInfo
        // When userInfo is null, Gson's addProperty stores JSON null for user_center_id rather
        // than leaving the key out.
        parameter.addProperty("user_center_id", userInfo?.userCenterId)
        products.parameters = parameter
        val payParam = PayParams.genPayParams(
            context, appConfig.getProductType(), "vip", "user",
            RecordModel(),
            listOf(products),
        )

        // The price type and price product are set only for a non-empty priceProductId; otherwise
        // the values from genPayParams stay as they are.
        if (priceProductId.isNotEmpty()) {
            payParam.priceType = "vip"
            payParam.priceProductId = priceProductId
        }
        payParam.couponRule = ""
        // Runs after every field above has been set, so it acts on the finished parameters.
        payParam.applyPayParams()
        return payParam
    }
}
