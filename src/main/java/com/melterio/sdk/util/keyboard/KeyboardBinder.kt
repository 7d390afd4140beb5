/*
 * Wires the chat screen's input panel, expression panel, more panel and message list into a
 * KeyboardHelper, looking each view up by id in the given root view during construction. The last
 * recorded keyboard height is read from PrefsStore to size the panels before any keyboard has
 * appeared. Each later keyboard show writes the measured height back, so the next screen starts
 * with the real value. Lifting a finger on the list collapses all panels, and release must be
 * called to let the helper dismiss its keyboard watcher.
 */
package com.melterio.sdk.util.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.DisplayUtils
import app.util.PrefsStore
import com.melterio.sdk.R
import com.melterio.sdk.widget.CExpressionPanel
import com.melterio.sdk.widget.CMorePanel
import com.melterio.sdk.widget.input.CInputPanel

class KeyboardBinder(
    private val rootView: View,
    private val activity: Activity
) {
    private lateinit var keyboardHelper: KeyboardHelper

    init {
        initKeyboardHelper()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboardHelper() {
        keyboardHelper = KeyboardHelper()

        val inputPanel = rootView.findViewById<CInputPanel>(R.id.chat_input_panel)
        val cExpressionPanel = rootView.findViewById<CExpressionPanel>(R.id.expression_panel)
        val cMorePanel = rootView.findViewById<CMorePanel>(R.id.more_panel)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)

        val showKeyboardHeight = PrefsStore.getKeyboardHeight()

        // 未记录过键盘高度时取屏幕高度的2/5
        val panel = if (showKeyboardHeight == 0) {
            // Integer division runs first: a 2400 px screen gives 2400 / 5 * 2 = 960.
            DisplayUtils.getRealScreenHeight(activity) / 5 * 2
        } else {
            showKeyboardHeight
        }
        keyboardHelper.apply {
            setContext(activity)
                .setRootLayout(rootView as ViewGroup)
                .setRecyclerView(recyclerView)
                .setInputPanel(inputPanel)
                .setExpressionPanel(cExpressionPanel)
                .setMorePanel(cMorePanel)
                .setShouldMoveRecycler(true)
                .applyKeyboardHeight(panel)
                .setListener(KeyboardBinderListener())
        }

        recyclerView.setOnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                keyboardHelper.resetPanels()
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // clicks.
            false
        }
    }

    fun release() {
        keyboardHelper.release()
    }

    private class KeyboardBinderListener : KeyboardHelper.KeyboardListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            PrefsStore.setKeyboardHeight(keyboardHeight)
        }

        override fun onKeyboardHidden() {

        }
    }
}
