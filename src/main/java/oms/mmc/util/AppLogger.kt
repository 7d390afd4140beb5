package oms.mmc.util

import android.util.Log

/** The app's log: written to logcat only while debugging is on. */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    var isDebug = false
        private set

    @JvmStatic
    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    @JvmStatic
    fun log(message: String?) {
        log(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String?) {
        if (isDebug) Log.d(tag, message.toString())
    }

    @JvmStatic
    fun info(message: String?) {
        if (isDebug) Log.i(TAG, message.toString())
    }

    /** An error is written whether or not debugging is on. */
    @JvmStatic
    @JvmOverloads
    fun logError(message: String?, error: Throwable? = null) {
        Log.e(TAG, message.toString(), error)
    }
}
