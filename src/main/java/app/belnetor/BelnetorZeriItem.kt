/*
 * Declares a pay handler for the belnetor_zeri service and its product id. Its flag comes from VIP
 * status.
 */
package app.belnetor

import app.pay.BasePayHandler

import vip.VipManager

class BelnetorZeriItem : BasePayHandler() {
    override fun getServiceName(): String =
        "belnetor_zeri"

    override fun getProductId(): String =
        "103580007"

    /**
     * Evaluated left to right with short-circuiting, so old only decides when all four VIP checks
     * return false.
     */
    override fun resolveFlag(old: Boolean): Boolean =
        VipManager.getInstance().isPlatformVip()
                || VipManager.getInstance().isCompassVip()
                || VipManager.getInstance().isBaziVip()
                || VipManager.getInstance().isNewBaziVip()
                || old
}
