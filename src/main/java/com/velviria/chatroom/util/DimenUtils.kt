package com.velviria.chatroom.util

import android.content.Context
import android.util.TypedValue

/** Sizes of the chat room's views: dp to pixels on the given context's screen. */
object DimenUtils {

    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
