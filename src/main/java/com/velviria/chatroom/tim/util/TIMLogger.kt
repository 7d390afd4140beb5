/*
 * Routes chat log lines either to the IM SDK logger or to Logcat, based on a flag read from
 * CommunityLibManager on each call. When the flag is off, every level falls back to logAndroid,
 * which writes only at debug level, always under the TIMLog tag, and only in a debuggable build.
 */
package com.velviria.chatroom.tim.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.velviria.bountycommunity.CommunityLibManager
import com.tencent.imsdk.common.IMLog
import appcontext.AppContextProvider

internal object TIMLogger {
    @JvmStatic
    fun logDebugDefault(content: String) {
        logDebug("TIMLog", content)
    }

    @JvmStatic
    fun logDebug(tag: String, content: String) {
        if (isDebugEnabled) {
            IMLog.d(tag, content);
        } else {
            logAndroid(content)
        }
    }

    // 为 true 时通过 IMLog 输出
    private val isDebugEnabled: Boolean
        get() = CommunityLibManager.getInstance().enabled

    // 仅在可调试包中输出到 Logcat
    private fun logAndroid(content: String) {
        if (isDebuggable(AppContextProvider.instance.context)){
            Log.d("TIMLog", content)
        }
    }

    @JvmStatic
    fun logError(content: String) {
        if (isDebugEnabled) {
            IMLog.e("TIMLog", content);
        } else {
            logAndroid(content)
        }
    }

    @JvmStatic
    fun logInfo(content: String) {
        if (isDebugEnabled) {
            IMLog.i("TIMLog", content)
        } else {
            logAndroid(content)
        }
    }

    /**
     * Returns false when there is no context or applicationInfo, and true only if the
     * FLAG_DEBUGGABLE bit is set in flags.
     */
    private fun isDebuggable(context: Context?): Boolean {
        return context?.applicationInfo?.let { appInfo ->
            try {
                appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: Exception) {
                false
            }
        } ?: false
    }

    @JvmStatic
    fun logWarning(tag: String, content: String) {
        if (isDebugEnabled) {
            IMLog.w(tag, content);
        } else {
            logAndroid(content)
        }
    }
}
