package com.velviria.chatroom.tim.code

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.nio.charset.StandardCharsets

/**
 * The chat room's one-to-one messaging on the IM: sends text, voice, image and custom messages to a
 * user, reads and clears the history, sends read receipts, and hands on the message listeners.
 */
object MessageSender {

    private val manager get() = V2TIMManager.getMessageManager()

    fun addListener(listener: V2TIMAdvancedMsgListener) = manager.addAdvancedMsgListener(listener)

    fun removeListener(listener: V2TIMAdvancedMsgListener) = manager.removeAdvancedMsgListener(listener)

    private fun send(message: V2TIMMessage, userID: String, callback: V2TIMSendCallback<V2TIMMessage>) {
        manager.sendMessage(message, userID, null, 0, false, callback)
    }

    fun sendTextMessage(text: String, userID: String, callback: V2TIMSendCallback<V2TIMMessage>) =
        send(manager.createTextMessage(text), userID, callback)

    fun sendSoundMessage(path: String, duration: Int, userID: String, callback: V2TIMSendCallback<V2TIMMessage>) =
        send(manager.createSoundMessage(path, duration), userID, callback)

    fun sendImageMessage(path: String, userID: String, callback: V2TIMSendCallback<V2TIMMessage>) =
        send(manager.createImageMessage(path), userID, callback)

    /**
     * A custom message whose extension is text (the app's custom JSON). With isSendMessage it is sent
     * to userID; otherwise it is only kept in the chat with userID as sent by sender, and returned.
     */
    fun createCustomMessage(
        text: String,
        userID: String,
        sender: String,
        isSendMessage: Boolean,
        callback: V2TIMSendCallback<V2TIMMessage>
    ): V2TIMMessage {
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        val message = manager.createCustomMessage(bytes, "", bytes)
        if (isSendMessage) {
            send(message, userID, callback)
        } else {
            manager.insertC2CMessageToLocalStorage(message, userID, sender, null)
        }
        return message
    }

    fun getHistoryList(
        userID: String,
        count: Int,
        lastMessage: V2TIMMessage?,
        callback: V2TIMValueCallback<List<V2TIMMessage>?>
    ) {
        manager.getC2CHistoryMessageList(userID, count, lastMessage, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(messages: List<V2TIMMessage>?) = callback.onSuccess(messages)

            override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
        })
    }

    fun clearHistory(userID: String, callback: V2TIMCallback) = manager.clearC2CHistoryMessage(userID, callback)

    fun sendReadReceipts(messages: List<V2TIMMessage>, callback: V2TIMCallback) =
        manager.sendMessageReadReceipts(messages, callback)
}
