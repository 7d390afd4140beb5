/*
 * Reads the app's own version code and name from PackageInfo, returning 1 or an empty string when
 * the lookup fails.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo

object AppVersion {
    fun getVersionCode(context: Context?): Int {
        return try {
            // A null context makes info null, so the !! throws and the catch returns 1.
            val info: PackageInfo? = context?.packageManager?.getPackageInfo(context.packageName, 0)
            info!!.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
