package lib.core.support.activity

import android.app.Activity
import initializer.ActivityInitializer

/** The fortune modules' screen setup: the app's status bar. */
object ActivitySetup {

    @JvmStatic
    fun apply(activity: Activity) {
        ActivityInitializer.setupStatusBar(activity)
    }
}
