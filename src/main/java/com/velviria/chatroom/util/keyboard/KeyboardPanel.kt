package com.velviria.chatroom.util.keyboard

/** The chat's input bar: it switches between keyboard, voice and the panels under it. */
interface KeyboardPanel : BottomPanel {
    fun lockInput()
    fun unlockInput()
    fun setOnInputStateChangedListener(listener: InputStateListener?)
    fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?)
}
