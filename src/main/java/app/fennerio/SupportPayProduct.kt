/*
 * Identifies the support_pay product for BasePayHandler with a fixed product id.
 */
package app.fennerio

import app.pay.BasePayHandler

class SupportPayProduct : BasePayHandler() {
    override fun getServiceName(): String = "support_pay"

    override fun getProductId(): String = "103580069"
}
