package dorrorel

import app.pay.BasePayHandler

/**
 * Only a fixed product id and code. The whole payment flow is inherited.
 */
class IntelligentDiskReadingProduct: BasePayHandler() {
    override fun getProductId(): String {
        return "103580022"
    }

    override fun getServiceName(): String {
        return "intelligent_disk_reading"
    }
}
