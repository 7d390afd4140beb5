package screen

import android.app.Activity

/** Whether a page is shown in split screen (multi-window), where the dials can't be read whole. */
object SplitScreenHelper {

    fun isSplitScreen(activity: Activity): Boolean = activity.isInMultiWindowMode
}
