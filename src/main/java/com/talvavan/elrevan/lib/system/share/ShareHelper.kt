package com.talvavan.elrevan.lib.system.share

import android.app.Activity
import android.view.View
import oms.mmc.fortunetelling.independent.ziwei.ChartShare
import oms.mmc.permissionshelper.PermissionHelper

/**
 * Shares a page of the legacy Zi Wei screens as a picture (`ChartShare`: drawn into a PNG in the
 * cache, offered to the apps that take images through the system's share sheet).
 */
object ShareHelper {
    /** The system share sheet; it does not tell which app was chosen. */
    const val CHANNEL_SYSTEM = "system"

    /**
     * @param permissionHelper the screen's permission step (the picture needs none)
     * @param option the callers' share option (true for a chart); the view is drawn as it is laid out either way
     */
    @JvmStatic
    fun share(activity: Activity, view: View, permissionHelper: PermissionHelper?, option: Boolean, listener: ShareResultListener?) {
        ChartShare.shareView(activity, view, "share") { listener?.shareResult(true, CHANNEL_SYSTEM) }
    }
}
