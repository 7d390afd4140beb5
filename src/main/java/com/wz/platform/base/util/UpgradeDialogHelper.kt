/*
 * Shows a confirmation dialog about a new version and, when confirmed, starts a manual update
 * check for the app's product id on the given channel.
 */
package com.wz.platform.base.util

import android.app.Activity
import com.lxj.xpopup.impl.ConfirmPopupView
import com.wz.platform.base.R
import app.config.AppConfigHolder
import popup.DialogBuilder
import oms.mmc.version.update.UpdateManager2
import app.resources.dipToPxInt
import app.resources.getResString
import channel.ChannelProvider

object UpgradeDialogHelper {

    @JvmStatic
    fun checkUpgrade(activity: Activity?, channel: String = activity?.let { ChannelProvider.getChannel(it) } ?: "", manualCheck: Boolean = true) {
        activity ?: return
        val popup = ConfirmPopupView(activity, 0)
        popup.setTitleContent(
            getResString(R.string.base_check_upgrade),
            getResString(R.string.base_check_upgrade_new_version),
            ""
        )
        // No cancel action is passed, so only confirming starts the update check.
        popup.setListener({
            startUpgrade(activity, channel, manualCheck)
        }, null)
        DialogBuilder.AlertDialogBuilder(activity)
            .maxWidth(dipToPxInt(345))
            .asCustom(popup)
            .show()
    }

    private fun startUpgrade(activity: Activity, channel: String, manualCheck: Boolean) {
        val appConfig = AppConfigHolder.instance.appConfig
        val productId = appConfig.getProductId()
        UpdateManager2.getInstance().checkUpdateManually(activity, productId, channel, false, manualCheck)
    }
}
