// Stand-in for KulaKeyboard (not served): watches a root layout for the soft keyboard and reports
// when it shows (with its height) and hides; the keyboard counts as shown when it takes more than a
// quarter of the root's height.
package com.freddy.kulakeyboard.library

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyboardWatcher(private val context: Context, private val rootView: View) {

    interface Listener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    private var listener: Listener? = null
    private var shown = false
    private var fullHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        if (frame.bottom > fullHeight) fullHeight = frame.bottom
        val keyboard = fullHeight - frame.bottom
        val visible = fullHeight > 0 && keyboard > fullHeight / 4
        if (visible && !shown) {
            shown = true
            listener?.onKeyboardShown(keyboard)
        } else if (!visible && shown) {
            shown = false
            listener?.onKeyboardHidden()
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setKeyboardStateListener(listener: Listener?) {
        this.listener = listener
    }

    fun dismiss() {
        listener = null
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
