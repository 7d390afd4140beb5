/*
 * Implements PayCallback with cancel and failure deferring to the interface defaults and success
 * doing nothing, so subclasses override only what they need.
 */
package app.pay

import com.talvavan.pay.model.PayOrderModel
import payment.PayCallback

/**
 * Minimal adapter for PayCallback
 */
open class PayCallbackAdapter : PayCallback {
    override fun onPayFailure() {
        super.onPayFailure()
    }

    override fun onPayCancel() {
        super.onPayCancel()
    }

    override fun onPaySuccess(
        payOrderModel: PayOrderModel?,
        memberCouponId: String?
    ) {
    }
}
