package com.velviria.chatroom.util.keyboard

/** A panel under the chat's input bar (more actions, quick replies). */
interface BottomPanel {
    fun getPanelHeight(): Int
    fun reset()
}
