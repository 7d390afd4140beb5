/*
 * Builds the subscribe reminder dialog for product 10039 only. The user must not be a compass VIP,
 * canUnlock must be false for both listed items, the subscribe item must be unlocked, the user
 * must not be subscribed, and notifications must be allowed. It then limits the dialog to once per
 * interval by storing the time whenever the dialog is built.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import app.config.AppConfigHolder
import app.crypto2.AppConfig
import app.image.SubscriptionState
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.compass.ui.dialog.SubscribeNotifyDialog
import com.wz.platform.pay.user.SettlementManager
import oms.mmc.fastdialog.check.ChainedDialog
import vip.VipManager

class SubscribeNotifyCheck(activity: FragmentActivity?) : ChainedDialog(activity) {
    // one day in milliseconds
    private var intervalMillis = 86400000L

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        if (!AppConfigHolder.instance.isProduct10039()) {
            return null
        }
        if (VipManager.getInstance().isCompassVip()) {
            return null
        }
        if (SettlementManager.getInstance().canUnlock("wanzong_dorrorel")) {
            return null
        }
        if (SettlementManager.getInstance().canUnlock("gaoji_dorrorel_subscribe")) {
            return null
        }
        if (!SettlementManager.getInstance().isUnlocked("gaoji_dorrorel_subscribe")) {
            return null
        }
        if (SubscriptionState.getInstance().isSubscribed) {
            return null
        }
        val config = AppConfig.getInstance()
        if (!config.canNotify()) {
            return null
        }
        // Example: a last notify time 25 hours ago exceeds the 86,400,000 ms interval, so the time
        // is reset and the dialog returned; at 23 hours it returns null.
        return if (System.currentTimeMillis() - config.lastNotifyTime > intervalMillis) {
            config.lastNotifyTime = System.currentTimeMillis()
            SubscribeNotifyDialog(activity)
        } else {
            null
        }
    }
}
