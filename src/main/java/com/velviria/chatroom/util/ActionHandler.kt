package com.velviria.chatroom.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import chatroom.ChatHost
import com.velviria.chatroom.audio.AudioPlayer
import com.velviria.chatroom.base.impl.BaseChatComponent
import com.velviria.chatroom.code.ui.chat.ChatPage
import com.velviria.chatroom.tim.code.TIMMsgManager

/**
 * What the chat room's components share: the screen's root view and activity, the components
 * themselves (looked up by class), the voice player and the handler of the free-chat limit.
 */
class ActionHandler(val rootView: View, val activity: AppCompatActivity) {

    private val components = LinkedHashMap<Class<*>, BaseChatComponent>()
    private var limitHandler: LimitHandler = object : LimitHandler {
        override fun onLimit() {}
    }

    interface LimitHandler {
        fun onLimit()
    }

    /** The message list and the sender of the room, both held by its message component. */
    inner class ChatController {
        fun messageSender(): TIMMsgManager = getTimClient().getMsgManager()
        fun messageList(): ChatPage = getTimClient().getPage() as ChatPage
    }

    fun addComponent(component: BaseChatComponent) {
        components[component.javaClass] = component
    }

    fun components(): Collection<BaseChatComponent> = components.values

    fun getTimClient(): ChatHost = components.values.first { it is ChatHost } as ChatHost

    fun chatController() = ChatController()

    fun getAudioPlayer(): AudioPlayer = AudioPlayer.getInstance()

    fun setLimitHandler(handler: LimitHandler) {
        limitHandler = handler
    }

    fun limitHandler(): LimitHandler = limitHandler
}
