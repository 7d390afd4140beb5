// Stand-in for the pay SDK's order-server API (package payapi), which no registry serves. The order
// server is not part of this build: the channels are the SDK's two payment apps, an order is made
// on the device and stays unpaid, a payment gets no order string (the payment apps can't be
// reached), a query reports the order unpaid and the user holds no pay coupons. Replies come on
// the main thread.
package payapi

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.talvavan.pay.model.CouponModel
import com.talvavan.pay.model.PayChannelModel
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.ResultModel
import payment.ResultCallback
import response.HttpResponse

object CouponApi {

    private val main = Handler(Looper.getMainLooper())
    private val orders = HashMap<String, PayOrderModel>()

    fun fetchPayChannels(activity: Activity, tag: String, appId: String, callback: ResultCallback<ResultModel<PayChannelModel>>) {
        val result = ResultModel<PayChannelModel>()
        result.list = listOf(PayChannelModel("1", "wechat_app", "微信支付"), PayChannelModel("2", "alipay_app", "支付宝支付"))
        main.post { callback.onResult(result) }
    }

    fun createOrder(activity: Activity, tag: String, payParams: PayParams, callback: (PayOrderModel?) -> Unit) {
        val order = PayOrderModel().apply {
            orderId = "order_${System.currentTimeMillis()}"
            amount = payParams.customAmount ?: 0f
        }
        orders[order.orderId] = order
        main.post { callback(order) }
    }

    fun createPayment(activity: Activity, tag: String, orderId: String, channelId: String, appId: String, callback: (String?) -> Unit) {
        main.post { callback(null) }
    }

    fun queryOrder(
        activity: Activity, tag: String, handler: Handler, orderId: String, userId: String, retry: Int,
        callback: (PayOrderModel?) -> Unit
    ) {
        handler.post { callback(orders[orderId]) }
    }

    /** The user's pay coupons of a status: none (no coupon is issued without the order server). */
    fun getCouponList(
        context: Context, isTest: Boolean, tag: String, userId: String, appId: String, productId: String,
        amount: String, extend: String, extend2: String, couponRule: String, status: String, page: String,
        pageSize: String
    ): CouponListRequest = CouponListRequest()

    /** A coupon list request; [execute] sends it and tells the callback the list. */
    class CouponListRequest {
        fun execute(callback: RequestCallback) {
            main.post { callback.onSuccess(HttpResponse.success(false, emptyList<CouponModel>(), null)) }
        }
    }
}

/** Told the reply of a request sent through [CouponApi]; the response's body is what was asked for. */
abstract class RequestCallback {
    abstract fun onSuccess(response: HttpResponse<*>?)
}
