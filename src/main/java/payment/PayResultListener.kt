package payment

import com.talvavan.pay.model.PayOrderModel

/**
 * A page that hears of a purchase finished on the pay page it started.
 */
interface PayResultListener {
    /** The order that was paid. */
    fun onPayOrderResult(payOrderModel: PayOrderModel)

    /** Called after a paid order, so the page can show what was bought. */
    fun onRefreshRequested()
}
