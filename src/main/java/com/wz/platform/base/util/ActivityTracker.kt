package com.wz.platform.base.util

import android.app.Activity
import app.activity.ActivityStack

/**
 * Puts a screen on the app's activity stack ([ActivityStack], which records only the activities
 * created after it first starts), so that the stack's top activity is the screen the user sees.
 */
object ActivityTracker {

    fun attach(activity: Activity) {
        val stack = ActivityStack.instance
        if (stack.topActivity !== activity) stack.pushActivity(activity)
    }
}
