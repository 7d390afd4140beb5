package com.talvavan.elrevan.lib.system.share

import android.app.Activity
import android.content.Intent
import android.view.View
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.ziwei.ChartShare
import oms.mmc.permissionshelper.PermissionHelper

/**
 * Shares a page of the legacy Zi Wei screens as a picture (`ChartShare`: drawn into a PNG in the
 * cache, offered to the apps that take images through the system's share sheet), or the app or a page
 * by name or address as a text.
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

    /** The app itself, by its name (the GM edition shares this instead of a picture). */
    @JvmStatic
    fun shareApp(activity: Activity, permissionHelper: PermissionHelper?, listener: ShareResultListener?) {
        shareText(activity, activity.getString(R.string.app_name), listener)
    }

    /** A web page, by its address. */
    @JvmStatic
    fun share(activity: Activity, url: String?, permissionHelper: PermissionHelper?, listener: ShareResultListener?) {
        shareText(activity, url.orEmpty(), listener)
    }

    private fun shareText(activity: Activity, text: String, listener: ShareResultListener?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.elrevan_plug_share_title)))
        listener?.shareResult(true, CHANNEL_SYSTEM)
    }
}
