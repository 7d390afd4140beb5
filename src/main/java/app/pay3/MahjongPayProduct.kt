/*
 * Pay handler that only supplies the "mahjong" service name and product ID 103580019 to
 * BasePayHandler.
 */
package app.pay3

import app.pay.BasePayHandler

/**
 * <pre>
 * desc   : 麻将
 * </pre>
 */
class MahjongPayProduct : BasePayHandler() {

    override fun getServiceName(): String {
        return "mahjong"
    }

    override fun getProductId(): String {
        return "103580019"
    }
}
