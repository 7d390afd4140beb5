/*
 * Builds the compass upgrade dialog only when CompassUpgradeDialog reports a member, reports that
 * this is the first showing, and the VIP manager reports bazi VIP. In every other case it returns
 * null, and the checks stop at the first one that fails.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.compass.ui.dialog.CompassUpgradeDialog
import oms.mmc.fastdialog.check.ChainedDialog
import vip.VipManager

class CompassUpgradeCheck(activity: FragmentActivity?) : ChainedDialog(activity) {

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        if (!CompassUpgradeDialog.isMember()) {
            return null
        }
        if (!CompassUpgradeDialog.isFirstShow()) {
            return null
        }
        return if (VipManager.getInstance().isBaziVip()) {
            CompassUpgradeDialog(activity)
        } else {
            null
        }
    }
}
