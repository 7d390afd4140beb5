/*
 * Runs the two platform steps of installing a downloaded APK: making sure the app may install
 * packages, then launching the system installer. On Android 8.0 and later, if the app cannot
 * request package installs, it opens the unknown-sources settings page for this package and checks
 * again when that screen returns. The callback runs only once the permission is present; if it is
 * still missing, a toast asks for it. Below 8.0 the callback runs at once.
 */
package oms.mmc.version.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.io.File
import oms.mmc.actresult.core.findResultApi
import oms.mmc.util.AppUtils

internal object UpdateUtils {

    fun checkInstallApkPermission(context: FragmentActivity, grantPermissionCallback: () -> Unit) {
        //版本等于或大于8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //是否具有安装未知来源应用的权限 如果不再允许安装未知来源应用会返回false
            val haveInstallPermission: Boolean = context.packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {
                //跳转安装未知应用设置页面
                val packageURI = Uri.parse("package:${context.packageName}")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                // If findResultApi returns null, the safe call launches nothing and the callback
                // never runs.
                context.findResultApi()?.launch(intent) {
                    val resultCode = it.resultCode
                    val data = it.data
                    // The decision comes from asking the package manager again; resultCode and
                    // data are read but not used.
                    val haveInstallPermissionTemp = context.packageManager.canRequestPackageInstalls()
                    // 再次判断权限
                    if (haveInstallPermissionTemp) {
                        grantPermissionCallback()
                    } else {
                        Toast.makeText(context, "请授权应用安装应用的权限！", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                grantPermissionCallback()
            }
        } else {
            grantPermissionCallback()
        }
    }

    fun installApk(activity: Activity, apk: File) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // The file is wrapped in a URI from AppUtils with the APK MIME type, and the read
            // grant lets the installer open it.
            intent.setDataAndType(AppUtils.getUriForFile(activity, apk), "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "安装失败，请稍后重试！", Toast.LENGTH_SHORT).show()
        }
    }
}
