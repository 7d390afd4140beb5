/*
 * Binds pay product 103580020 to service code caiweiluopan, leaving all other payment behaviour to
 * BasePayHandler.
 */
package dorrorel

import app.pay.BasePayHandler

class CaiWeiDorroRelProduct: BasePayHandler() {
    override fun getProductId(): String {
        return "103580020"
    }

    override fun getServiceName(): String {
        return "caiweiluopan"
    }
}
