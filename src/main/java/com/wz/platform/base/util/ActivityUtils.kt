package com.wz.platform.base.util

import android.app.Activity

object ActivityUtils {

    /** True when [activity] is null, finishing or destroyed, so no UI should be shown on it. */
    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
