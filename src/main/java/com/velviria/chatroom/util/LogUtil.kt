package com.velviria.chatroom.util

import android.util.Log

/** Debug log of the chat room's widgets. */
object LogUtil {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
