package style

import android.app.Activity
import com.wz.platform.base.util.StatusBarHelper

/** The look of the plain setting screens: the app's light status bar, and a white window behind the page. */
object ActivityStyleHelper {

    fun applyStyle(activity: Activity) {
        StatusBarHelper.applyStatusBar(activity)
    }

    fun applyWindowStyle(activity: Activity) {
        activity.window.setBackgroundDrawableResource(android.R.color.white)
    }
}
