/*
 * Makes an Activity's status bar transparent after running ActivityInitializer on it. It also sets
 * light or dark status bar content and chooses whether the decor view fits the system windows.
 */
package com.wz.platform.base.util

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import initializer.ActivityInitializer

object StatusBarHelper {

    @JvmStatic
    fun applyTransparentStatusBar(activity: Activity) {
        applyStatusBar(activity, lightStatusBar = true)
    }

    @JvmStatic
    fun applyStatusBar(activity: Activity, lightStatusBar: Boolean = true, fitsSystemWindows: Boolean = true) {
        // Initialization runs before the status bar is styled, so the styling is applied last.
        ActivityInitializer.initialize(activity)
        setStatusBarColor(activity, lightStatusBar, fitsSystemWindows)
    }

    fun setStatusBarColor(activity: Activity, lightStatusBar: Boolean, fitsSystemWindows: Boolean) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT)
        ActivityInitializer.setupStatusBar(activity, lightStatusBar)
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), fitsSystemWindows)
    }
}
