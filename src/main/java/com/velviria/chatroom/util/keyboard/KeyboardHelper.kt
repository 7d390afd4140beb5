package com.velviria.chatroom.util.keyboard

/**
 * Heights (px) of what opens under the chat's input bar. The keyboard's is measured when it shows
 * (KeyboardStatsReporter); the panels take the keyboard's height so the bar doesn't jump.
 */
object KeyboardHelper {
    var inputMethodHeight: Int = 800
    val expressionHeight: Int get() = inputMethodHeight
    val moreHeight: Int get() = inputMethodHeight
    val shortcutHeight: Int get() = inputMethodHeight
    val panelHeight: Int get() = inputMethodHeight
}
