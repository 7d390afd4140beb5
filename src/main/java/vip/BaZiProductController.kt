package vip

import androidx.fragment.app.FragmentActivity
import locator.ServiceLocator

/** The entry to the VIP products of the mine tab's VIP card. */
object BaZiProductController {
    /** Opens the VIP purchase/detail page (the VIP module's service). */
    fun goToVipDetailPage(activity: FragmentActivity) {
        ServiceLocator.getInstance().getVipService()?.openVipPage(activity)
    }
}
