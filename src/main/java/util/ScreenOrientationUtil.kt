package util

import android.app.Activity
import android.content.pm.ActivityInfo

object ScreenOrientationUtil {

    @JvmStatic
    fun setLandscape(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
