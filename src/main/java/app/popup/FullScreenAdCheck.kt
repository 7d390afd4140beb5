/*
 * Runs an access check for a full-screen ad page instead of building a popup, so createPopup
 * returns null. The show method passes the activity to the app module service, and that service's
 * callback calls onDismissed to end this step.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import oms.mmc.fastdialog.check.ChainedDialog
import locator.ServiceLocator

class FullScreenAdCheck(activity: FragmentActivity?) : ChainedDialog(activity) {
    companion object {}

    override fun show(activity: FragmentActivity?) {
        super.show(activity)
        // With no activity there is nothing to check against, so the step is dismissed at once.
        if (activity == null) {
            onDismissed(activity)
            return
        }
        val self = this
        val moduleService = ServiceLocator.getInstance().getAppModuleService()
        if (moduleService != null) {
            moduleService.checkPageAccess(activity, "罗盘首页-全屏视频插屏广告", false, false) {
                self.onDismissed(activity)
            }
        }
    }

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        return null
    }
}
