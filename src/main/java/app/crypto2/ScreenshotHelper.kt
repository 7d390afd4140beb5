package app.crypto2

import android.Manifest
import android.app.Activity
import android.os.Build
import analytics.EventTracker
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import com.wz.platform.base.util.ScreenshotHelper as BaseScreenshotHelper

/**
 * Saves what a compass page shows as a picture in the gallery: asks for storage where the system
 * needs it (before Android 10), then captures the page and saves it (the base ScreenshotHelper
 * adds the watermark and offers sharing). The tag names the page in the event log.
 */
object ScreenshotHelper {

    fun saveScreenshot(activity: Activity, launcher: RequestPermissionLauncher?, tag: String) {
        checkPermission(activity, launcher, tag) {}
    }

    /** Saves the page once storage may be written, then calls [onSaved]. */
    fun checkPermission(activity: Activity, launcher: RequestPermissionLauncher?, tag: String, onSaved: () -> Unit) {
        val save = {
            EventTracker.onEvent("screenshot_$tag|截图保存")
            BaseScreenshotHelper.captureScreenshot(activity.window.decorView) { bitmap ->
                if (bitmap != null) BaseScreenshotHelper.saveBitmap(activity, bitmap)
                onSaved()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            save()
            return
        }
        launcher?.requestPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "具体功能：保存罗盘图片\n权限：%s权限\n用途：把截图存入相册。"
        ) { save() }
    }
}
