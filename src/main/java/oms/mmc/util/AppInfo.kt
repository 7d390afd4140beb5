package oms.mmc.util

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable

/** The installed app's own name, version and icon, read from the package manager. */
object AppInfo {

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersionName(context: Context): String = getPackageInfo(context)?.versionName.orEmpty()

    @JvmStatic
    fun getAppIcon(context: Context): Drawable? =
        runCatching { context.packageManager.getApplicationIcon(context.packageName) }.getOrNull()

    /** Where this install came from for the statistics: the channel meta-data (UMENG_CHANNEL), "" when none. */
    @JvmStatic
    fun getSource(context: Context): String = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString()
    }.getOrNull().orEmpty()
}
