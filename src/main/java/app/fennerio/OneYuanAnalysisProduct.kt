/*
 * Identifies one BasePayHandler product by a fixed service name and product id.
 */
package app.fennerio

import app.pay.BasePayHandler

class OneYuanAnalysisProduct : BasePayHandler() {
    override fun getServiceName(): String = "one_yuan_analysis"

    override fun getProductId(): String = "103580008"
}
