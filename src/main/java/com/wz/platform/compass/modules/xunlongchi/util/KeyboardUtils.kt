package com.wz.platform.compass.modules.xunlongchi.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager

/** The soft keyboard of the dowsing rod's search: hiding it, and hearing it open and close. */
object KeyboardUtils {

    fun interface VisibilityListener {
        /** The keyboard's height in pixels, 0 when it is closed. */
        fun onVisibilityChanged(boardHeight: Int)
    }

    /**
     * Reports the keyboard's height whenever it changes; with [notifyNow] the current state is
     * reported once at the start.
     */
    fun addVisibilityListener(window: Window, notifyNow: Boolean, listener: VisibilityListener) {
        val root = window.decorView
        var last = -1
        val check = {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = (root.rootView.height - visible.bottom).coerceAtLeast(0)
            // Below a sixth of the screen the gap is the navigation bar, not a keyboard.
            val board = if (height > root.rootView.height / 6) height else 0
            if (board != last) {
                last = board
                listener.onVisibilityChanged(board)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { check() })
        if (notifyNow) check()
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    fun dismissKeyboard(view: View) {
        hideKeyboard(view)
    }
}
