/*
 * A step in a dialog chain that offers the Luban ruler meal dialog only to members who have not
 * yet unlocked "lubanchi". After the dialog is shown, it records the display in the membership
 * service.
 */
package app.luban

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.compass.modules.lubanruler.ui.dialog.LubanRulerSetMealDialog
import com.wz.platform.pay.user.SettlementManager
import membership.MembershipHolder
import oms.mmc.fastdialog.check.ChainedDialog

class LubanRulerPopup(activity: FragmentActivity?, private val goPayCallback: () -> Unit) : ChainedDialog(activity) {

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        val fastLubanChiService = MembershipHolder.get()
        val isMember = fastLubanChiService.isMember()
        val unlocked = SettlementManager.getInstance().canUnlock("lubanchi")
        // Returning null means no popup is built in every other case: for non-members and for
        // members who have already unlocked it.
        if (!(isMember && !unlocked)) return null
        return LubanRulerSetMealDialog(activity, goPayCallback)
    }

    override fun showPopup(dialog: BasePopupView) {
        super.showPopup(dialog)
        val fastLubanChiService = MembershipHolder.get()
        // The display is recorded only after the base class has shown the dialog.
        fastLubanChiService.markRulerShown()
    }
}
