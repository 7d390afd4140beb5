package com.velviria.chatroom.util

import android.graphics.Rect
import android.view.View
import com.velviria.chatroom.util.keyboard.KeyboardHelper

/**
 * Height of the soft keyboard seen from a view's window: the part of the screen below the visible
 * frame; the last height measured (or the default) while the keyboard is down.
 */
object KeyboardStatsReporter {

    fun getKeyboardHeight(view: View): Int {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val screen = view.rootView.height
        val height = screen - rect.bottom
        if (height > screen / 5) KeyboardHelper.inputMethodHeight = height
        return KeyboardHelper.inputMethodHeight
    }
}
