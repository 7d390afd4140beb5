package com.velviria.chatroom.util.keyboard

/** The input bar's taps that open one of the panels under it. */
interface InputStateListener {
    fun onInputClick()
    fun onVoiceClick()
    fun onMoreClick()
    fun onShortcutClick()
}
