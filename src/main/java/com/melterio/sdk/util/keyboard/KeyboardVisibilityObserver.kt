/*
 * Detects the soft keyboard by listening to global layout changes of a root view and comparing the
 * window's visible bottom edge with the largest bottom seen so far. It registers itself with the
 * view tree on construction. Every added listener is notified only when the state changes between
 * shown and hidden, starting from the given keyboardShown value.
 */
package com.melterio.sdk.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.util.DisplayUtils
import java.util.LinkedList

/**
 * 键盘可见性观察者，使用ViewTreeObserver API计算键盘高度。
 */
class KeyboardVisibilityObserver(
    private var rootView: View?,
    private var keyboardShown: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners = LinkedList<KeyboardVisibilityListener>()
    private var keyboardHeight = 0
    /**
     * Largest visible bottom seen, used as the keyboard-free baseline; it only grows.
     */
    private var maxVisibleBottom = 0

    interface KeyboardVisibilityListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    constructor(rootView: View?) : this(rootView, false)

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    private fun notifyKeyboardHidden() {
        listeners.forEach { it.onKeyboardHidden() }
    }

    private fun notifyKeyboardShown(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        listeners.forEach { it.onKeyboardShown(keyboardHeight) }
    }

    fun addListener(listener: KeyboardVisibilityListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        rootView!!.getWindowVisibleDisplayFrame(visibleFrame)

        if (visibleFrame.bottom > maxVisibleBottom) maxVisibleBottom = visibleFrame.bottom

        // The root view's context must be an Activity, otherwise the cast throws.
        val screenHeight = rootView!!.context.let { DisplayUtils.getRealScreenHeight(it as Activity) }

        //使用maxVisibleBottom - currentBottom的方法计算键盘高度
        val keyboardHeight = maxVisibleBottom - visibleFrame.bottom

        //阈值取屏幕高度的1/4, 超过即认为键盘弹出
        val thresholdPoint = screenHeight / 4

        // On a 2400 px screen the threshold is 600, so a bottom dropping from 2400 to 1400 gives a
        // height of 1000 and counts as shown.
        val keyboardVisible = keyboardHeight > thresholdPoint
        if (!keyboardShown && keyboardVisible) {
            keyboardShown = true
            notifyKeyboardShown(keyboardHeight)
        } else if (keyboardShown && !keyboardVisible) {
            keyboardShown = false
            notifyKeyboardHidden()
        }
    }
}
