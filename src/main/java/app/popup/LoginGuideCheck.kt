/*
 * Decides whether the login guide dialog appears. A logged-in user or a remote config JSON flag
 * isStartToLogin set to true suppresses it. Otherwise, users outside product group B see it on
 * every check. Group B users see it only once, and never on their install day or when no install
 * time is recorded.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import app.calendar.CalendarDates
import app.config.AppConfigHolder
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.home.ui.dialog.HomeGuideLoginDialog
import com.wz.platform.home.util.AppInstallTimeStore
import user.UserManager
import remoteconfig.RemoteConfig
import oms.mmc.fastdialog.check.ChainedDialog

class LoginGuideCheck(activity: FragmentActivity?) : ChainedDialog(activity) {
    private val loginDialogKey = "KEY_IS_SHOW_LOGIN_DIALOG"

    private fun shouldShowLoginDialog(): Boolean {
        if (!AppConfigHolder.instance.isProductGroupB()) {
            return true
        }
        val installTime = AppInstallTimeStore.getAppInstallTime()
        // no install time recorded, or installed today: do not show
        if (installTime == 0L || installTime > 0 && CalendarDates.isSameDayMillis(
                installTime,
                System.currentTimeMillis()
            )
        ) {
            return false
        }
        // The flag is written as soon as the dialog is chosen, so group B users get it at most
        // once per stored preferences, even if it is never displayed.
        if (PreferenceUtils.getBoolean(loginDialogKey, false)) {
            return false
        }
        PreferenceUtils.putBoolean(loginDialogKey, true)
        return true
    }

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        // If the value yields no JSON object or no true isStartToLogin field, bool stays false and
        // the dialog is not blocked by remote config.
        val value = RemoteConfig.getInstance().getString("isStartToLogin", "")
        val jsonObject = value?.parseJsonObject()
        val bool = jsonObject?.optBoolean("isStartToLogin") ?: false
        if (UserManager.getInstance().isLogin || bool) {
            return null
        }
        return if (shouldShowLoginDialog()) HomeGuideLoginDialog(activity) else null
    }
}
