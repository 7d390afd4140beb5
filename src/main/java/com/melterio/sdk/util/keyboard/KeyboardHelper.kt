/*
 * Coordinates the soft keyboard with an input panel, an expression panel and a more panel above a
 * message list, using KeyboardHelper as a fluent builder. setContext has to run before
 * setRootLayout, because the latter builds a SoftKeyboardWatcher from the lateinit context; the
 * watcher's show and hide events are forwarded to the input panel and then to the optional
 * KeyboardListener. The input panel reports the panel type with start and end heights, which
 * animatePanels turns into simultaneous translationY animations. Panel heights and the keyboard
 * height live in the companion object, so every instance in the process shares them.
 */
package com.melterio.sdk.util.keyboard

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.freddy.kulakeyboard.library.PanelType
import com.freddy.kulakeyboard.library.InputPanel
import com.freddy.kulakeyboard.library.InputStateListener
import com.freddy.kulakeyboard.library.Panel
import com.freddy.kulakeyboard.library.SoftKeyboardWatcher

/**
 * 键盘助手类
 */
class KeyboardHelper {

    private lateinit var context: Context

    private var rootLayout: ViewGroup? = null
    private var recyclerView: RecyclerView? = null

    private var inputPanel: InputPanel? = null
    private var expressionPanel: Panel? = null
    private var morePanel: Panel? = null

    private var softKeyboardWatcher: SoftKeyboardWatcher? = null

    private var shouldMoveRecycler = false
    private var listener: KeyboardListener? = null

    @SuppressLint("ObjectAnimatorBinding")
    private fun animatePanels(
        panelType: PanelType,
        lastPanelType: PanelType,
        startHeight: Float,
        endHeight: Float,
    ) {
        // The animators set translationY by property name, so each target must expose
        // setTranslationY; the input panel always moves, and the list moves only when
        // shouldMoveRecycler is set.
        val listAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", startHeight, endHeight)
        val inputPanelAnimator = ObjectAnimator.ofFloat(inputPanel, "translationY", startHeight, endHeight)
        // Only the panel being opened is animated, and the other extra panel is reset first;
        // keyboard or voice mode resets both extra panels and animates neither. lastPanelType is
        // not read here.
        val panelAnimator = when (panelType) {
            PanelType.INPUT_MOTHOD -> {
                expressionPanel?.reset()
                morePanel?.reset()
                null
            }

            PanelType.VOICE -> {
                expressionPanel?.reset()
                morePanel?.reset()
                null
            }

            PanelType.EXPRESSION -> {
                morePanel?.reset()
                ObjectAnimator.ofFloat(expressionPanel, "translationY", startHeight, endHeight)
            }

            PanelType.MORE -> {
                expressionPanel?.reset()
                ObjectAnimator.ofFloat(morePanel, "translationY", startHeight, endHeight)
            }

            else -> null
        }

        val animatorSet = AnimatorSet()
        // All parts share one 250 ms decelerating timing so they move together.
        animatorSet.duration = 250
        animatorSet.interpolator = DecelerateInterpolator()

        if (panelAnimator == null) {
            if (shouldMoveRecycler) {
                animatorSet.play(inputPanelAnimator).with(listAnimator)
            } else {
                animatorSet.play(inputPanelAnimator)
            }
        } else {
            if (shouldMoveRecycler) {
                animatorSet.play(inputPanelAnimator).with(listAnimator).with(panelAnimator)
            } else {
                animatorSet.play(inputPanelAnimator).with(panelAnimator)
            }
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                recyclerView?.requestLayout()
                (expressionPanel as ViewGroup?)?.requestLayout()
                (morePanel as ViewGroup?)?.requestLayout()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animatorSet.start()
    }

    /**
     * 设置表达式面板
     */
    fun <P : Panel> setExpressionPanel(panel: P): KeyboardHelper {
        this.expressionPanel = panel
        // Writes the shared companion height at assignment time; it is read again each time the
        // keyboard is shown.
        expressionPanelHeight = panel.getPanelHeight()
        return this
    }

    /**
     * 设置输入面板
     */
    fun <P : InputPanel> setInputPanel(panel: P): KeyboardHelper {
        this.inputPanel = panel
        inputPanelHeight = panel.getPanelHeight()

        // Hiding and resetting both set the two panels to GONE, and do so only when both are
        // ViewGroups; showing the more panel only makes it VISIBLE, while the height move comes
        // from the animation callback below.
        panel.setOnInputStateChangedListener(object : InputStateListener {
            override fun onShowMorePanel() {
                (morePanel as? ViewGroup)?.visibility = View.VISIBLE
            }

            override fun onHidePanels() {
                if (expressionPanel is ViewGroup && morePanel is ViewGroup) {
                    (expressionPanel as? ViewGroup)?.visibility = View.GONE
                    (morePanel as? ViewGroup)?.visibility = View.GONE
                }
            }

            override fun onResetPanels() {
                if (expressionPanel is ViewGroup && morePanel is ViewGroup) {
                    (expressionPanel as? ViewGroup)?.visibility = View.GONE
                    (morePanel as? ViewGroup)?.visibility = View.GONE
                }
            }
        })

        // This callback is the only caller of animatePanels, so animations run only once an input
        // panel is set.
        panel.setOnLayoutAnimatorHandleListener { panelType, lastPanelType, startHeight, endHeight ->
            animatePanels(panelType, lastPanelType, startHeight, endHeight)
        }

        return this
    }

    /**
     * 设置更多面板
     */
    fun <P : Panel> setMorePanel(panel: P): KeyboardHelper {
        this.morePanel = panel
        morePanelHeight = panel.getPanelHeight()
        return this
    }

    fun setRecyclerView(recyclerView: RecyclerView): KeyboardHelper {
        this.recyclerView = recyclerView
        return this
    }

    /**
     * 设置根布局
     */
    fun setRootLayout(rootLayout: ViewGroup): KeyboardHelper {
        this.rootLayout = rootLayout
        // Needs setContext first; reading the unset lateinit context throws
        // UninitializedPropertyAccessException.
        this.softKeyboardWatcher = SoftKeyboardWatcher(this.context, rootLayout)

        this.softKeyboardWatcher?.setKeyboardStateListener(object : SoftKeyboardWatcher.Listener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                // The measured height overwrites the companion value seeded by
                // applyKeyboardHeight. The input panel and the listener are told next, and all
                // three panel heights are read again after the input panel has reacted.
                KeyboardHelper.keyboardHeight = keyboardHeight
                inputPanel?.onKeyboardShown()
                listener?.onKeyboardShown(keyboardHeight)

                inputPanel?.let { inputPanelHeight = it.getPanelHeight() }
                expressionPanel?.let { expressionPanelHeight = it.getPanelHeight() }
                morePanel?.let { morePanelHeight = it.getPanelHeight() }
            }

            override fun onKeyboardHidden() {
                inputPanel?.onKeyboardHidden()
                listener?.onKeyboardHidden()
            }
        })

        return this
    }

    /**
     * 设置上下文
     */
    fun setContext(context: Context): KeyboardHelper {
        this.context = context
        return this
    }

    /**
     * 释放资源
     */
    fun release() {
        // Panels are reset while still referenced; once they are nulled, a later resetPanels does
        // nothing.
        resetPanels()
        inputPanel = null
        expressionPanel = null
        morePanel = null

        softKeyboardWatcher?.dismiss()
        softKeyboardWatcher = null
    }

    /**
     * 重置所有面板
     */
    fun resetPanels() {
        inputPanel?.reset()
        expressionPanel?.reset()
        morePanel?.reset()
    }

    /**
     * 应用键盘高度
     */
    fun applyKeyboardHeight(height: Int): KeyboardHelper {
        // Seeds the shared keyboard height and fills inputPanelHeight only when setInputPanel left
        // it at 0: called with 960 after an input panel that reported 0, both become 960.
        keyboardHeight = height
        if (inputPanelHeight == 0) {
            inputPanelHeight = height
        }
        return this
    }

    /**
     * 设置键盘监听器
     */
    fun setListener(listener: KeyboardListener?): KeyboardHelper {
        this.listener = listener
        return this
    }

    /**
     * 设置是否应该移动RecyclerView
     */
    fun setShouldMoveRecycler(shouldMoveRecycler: Boolean): KeyboardHelper {
        this.shouldMoveRecycler = shouldMoveRecycler
        return this
    }

    /**
     * Receives the watcher's show and hide events after the input panel has handled them.
     */
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    /**
     * Process-wide values: a second KeyboardHelper overwrites the heights seen by the first.
     */
    companion object {
        /**
         * 获取当前键盘高度
         */
        var keyboardHeight = 0

        /**
         * 获取输入面板高度
         */
        var inputPanelHeight = 0

        /**
         * 获取表达式面板高度
         */
        var expressionPanelHeight = 0

        /**
         * 获取更多面板高度
         */
        var morePanelHeight = 0

    }
}
