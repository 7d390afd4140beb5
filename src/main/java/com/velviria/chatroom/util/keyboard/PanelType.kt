package com.velviria.chatroom.util.keyboard

/** What is open under the chat's input bar. */
enum class PanelType {
    NONE, INPUT_MOTHOD, VOICE, EXPRESSION, MORE, SHORTCUT
}
