package app.base.elrevan.lib.core.data.remote

import android.content.Context
import api.CouponApi
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.ResultModel
import oms.mmc.util.DeviceId
import user.UserManager

/** One page of the signed-in user's paid orders of a pay module (the order server's `/v3/orders`). */
object OrderRequester {
    fun requestOrders(context: Context, payModule: String, page: Int, pageSize: Int, callback: OrderCallback<ResultModel<PayOrderModel>>) {
        CouponApi.fetchOrders(
            context, OrderRequester::class.java.simpleName, DeviceId.getDeviceId(context), UserManager.getInstance().token,
            payModule, arrayOf("paid"), null, page, pageSize
        ) { result ->
            // A failed request reads as a page without orders.
            callback.onCallback(result ?: ResultModel<PayOrderModel>().apply { list = emptyList() })
        }
    }
}

/** The result of a request, handed back once. */
interface OrderCallback<T> {
    fun onCallback(result: T)
}
