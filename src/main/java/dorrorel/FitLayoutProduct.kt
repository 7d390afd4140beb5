/*
 * Binds pay product 103580024 to service code fitlayout, with no other overrides.
 */
package dorrorel

import app.pay.BasePayHandler

class FitLayoutProduct: BasePayHandler() {
    override fun getProductId(): String {
        return "103580024"
    }

    override fun getServiceName(): String {
        return "fitlayout"
    }
}
