package com.wz.platform.pay.user

import app.pay.BasePayHandler
import app.pay3.MahjongPayProduct
import app.pay3.YingcaishenPayProduct
import locator.ServiceLocator
import pay.PayService
import payment.PayCallback
import androidx.fragment.app.FragmentActivity

/**
 * Hands SettlementManager the paid product of an unlock type: the product the module services give
 * out under that type (the compass panels, the house analysis, the almanac's 择日, the app's support
 * and one-yuan analysis), or the app's own (财神, 麻将). A type that no product is sold as gets one
 * that only reads the records: it can't be bought here, so buying it fails.
 */
class PayServiceFactory {

    fun create(type: String): PayService {
        val locator = ServiceLocator.getInstance()
        val products = listOfNotNull(
            locator.getCompassService()?.getCompassPanel(type),
            locator.getHouseService()?.getHouseFragment(),
            locator.getBelneTorService()?.getCalendarFragment(),
            locator.getAppModuleService()?.getHomeFragment(),
            locator.getAppModuleService()?.getMineFragment(),
            YingcaishenPayProduct(),
            MahjongPayProduct(),
        )
        return products.firstOrNull { (it as? BasePayHandler)?.getServiceName() == type } ?: RecordOnlyProduct(type)
    }

    private class RecordOnlyProduct(private val type: String) : BasePayHandler() {
        override fun getServiceName(): String = type

        override fun getProductId(): String = ""

        override fun startPay(activity: FragmentActivity, callback: PayCallback, vararg extParams: Any?) {
            callback.onPayFailure()
        }
    }
}
