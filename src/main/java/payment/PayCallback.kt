package payment

import com.talvavan.pay.model.PayOrderModel

/**
 * How a purchase ended: paid ([onPaySuccess], with the order and the member coupon used),
 * cancelled or failed.
 */
interface PayCallback {
    fun onPaySuccess(payOrderModel: PayOrderModel?, memberCouponId: String?)

    fun onPayCancel() {
    }

    fun onPayFailure() {
    }
}
