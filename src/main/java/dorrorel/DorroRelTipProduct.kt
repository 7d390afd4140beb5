/*
 * Binds pay product 103580026 to service code dorrorel_tip, with no other overrides.
 */
package dorrorel

import app.pay.BasePayHandler

class DorroRelTipProduct : BasePayHandler() {
    override fun getProductId(): String {
        return "103580026"
    }

    override fun getServiceName(): String {
        return "dorrorel_tip"
    }
}
