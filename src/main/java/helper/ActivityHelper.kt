package helper

import android.app.Activity

/**
 * Actions waiting for an activity of a given class; handle(activity) runs (and drops) those queued
 * for the activity's class. Nothing in the tree queues one yet.
 */
class ActivityHelper private constructor() {

    private val pending = HashMap<Class<*>, MutableList<(Activity) -> Unit>>()

    fun handle(activity: Activity) {
        pending.remove(activity.javaClass)?.forEach { it(activity) }
    }

    companion object {
        private val INSTANCE = ActivityHelper()

        @JvmStatic
        fun getInstance(): ActivityHelper = INSTANCE
    }
}
