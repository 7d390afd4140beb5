package com.velviria.chatroom.util.keyboard

import android.app.Activity
import android.view.View
import com.velviria.chatroom.R

/**
 * Joins the chat's input bar to the panels under it: the more-actions and quick-reply panels open
 * from the bar's buttons, one at a time, and close when the keyboard or voice input is chosen or
 * when the page hides the keyboard.
 */
class KeyboardLauncher(rootView: View, private val activity: Activity) {

    private var inputPanel: KeyboardPanel? = rootView.findViewById<View>(R.id.chat_input_panel) as? KeyboardPanel
    private val morePanel: View? = rootView.findViewById(R.id.more_panel)
    private val shortcutPanel: View? = rootView.findViewById(R.id.shortcut_panel)

    init {
        inputPanel?.setOnInputStateChangedListener(object : InputStateListener {
            override fun onInputClick() = showPanel(null)
            override fun onVoiceClick() = showPanel(null)
            override fun onMoreClick() = showPanel(morePanel)
            override fun onShortcutClick() = showPanel(shortcutPanel)
        })
    }

    private fun showPanel(panel: View?) {
        for (view in listOf(morePanel, shortcutPanel)) {
            view ?: continue
            view.visibility = if (view === panel) View.VISIBLE else View.GONE
        }
    }

    fun hide() {
        inputPanel?.reset()
        (morePanel as? BottomPanel)?.reset()
        (shortcutPanel as? BottomPanel)?.reset()
    }

    fun release() {
        inputPanel?.setOnInputStateChangedListener(null)
        inputPanel = null
    }
}
