/*
 * Builds the available-coupon dialog from the coupon list given at construction. When that list is
 * null or empty, it returns null, so no dialog is made with nothing to list.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.CouponModel
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.home.ui.dialog.HomeGuideAvailableCouponDialog
import oms.mmc.fastdialog.check.ChainedDialog

class CouponListCheck(
    fragmentActivity: FragmentActivity,
    private val coupons: List<CouponModel>?
) : ChainedDialog(fragmentActivity) {

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        return if (!coupons.isNullOrEmpty()) {
            HomeGuideAvailableCouponDialog(activity, coupons)
        } else {
            null
        }
    }
}
