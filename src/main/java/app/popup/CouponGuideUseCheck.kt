/*
 * Builds the coupon guide dialog at most once per calendar day, and only when the paid status says
 * ads should not be shown. The useCoupon flag picks the dialog's second argument: 0 when true, 1
 * when false.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import app.status.PaidStatusManager
import com.wz.platform.base.ext.isSameDayMillis
import com.wz.platform.home.ui.dialog.CouponGuideUseDialog
import com.wz.platform.home.util.GuidePreferences
import oms.mmc.fastdialog.check.ChainedDialog

class CouponGuideUseCheck(
    activity: FragmentActivity?,
    private val useCoupon: Boolean
) : ChainedDialog(activity) {

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        val status = PaidStatusManager.getInstance()
        if (status.shouldShowAds()) {
            return null
        }
        val lastShow = GuidePreferences.instance.lastBountyGuideDialogTime
        if (isSameDayMillis(lastShow, System.currentTimeMillis())) {
            return null
        }
        // The time is stored before the dialog is returned, so a later call on the same day
        // returns null even if this dialog is never displayed.
        GuidePreferences.instance.lastBountyGuideDialogTime = System.currentTimeMillis()
        return if (useCoupon) {
            CouponGuideUseDialog(activity, 0)
        } else {
            CouponGuideUseDialog(activity, 1)
        }
    }
}
