package dialogutil

import android.app.Activity
import android.app.Dialog

object DialogShower {
    /** Runs [action] with [activity] and [dialog] when both are there (the caller checks their state). */
    @JvmStatic
    fun showIfAttached(activity: Activity?, dialog: Dialog?, action: (Activity, Dialog) -> Unit) {
        if (activity != null && dialog != null) action(activity, dialog)
    }
}
