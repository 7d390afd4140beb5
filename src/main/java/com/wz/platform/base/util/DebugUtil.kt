package com.wz.platform.base.util

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugUtil {
    /** Whether the app is a debuggable build (the manifest's debuggable flag). */
    @JvmStatic
    fun isDebug(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
