package com.velviria.chatroom.code.ui.chat

import com.velviria.chatroom.base.impl.BasePage
import com.velviria.chatroom.util.ActionHandler

/** The chat room's message list as the input bar drives it. */
class ChatPage(helper: ActionHandler) : BasePage(helper) {

    /** A voice recording starts: the voice message playing stops. */
    fun onVoiceRecordStart() {
        stopPlaying()
    }

    fun hideLoading() {
        dismissLoading()
    }

    /** Reloads the conversation from its newest message (after the server added one to it). */
    fun refreshMessages() {
        helper.chatController().messageSender().loadHistory(true)
    }
}
