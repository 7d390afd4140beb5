package com.velviria.chatroom.tim.code

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The signed-in user's IM conversations: read state and the draft kept with a chat.
 */
class TIMConversationManager {

    companion object {

        private val manager get() = V2TIMManager.getConversationManager()

        private fun conversationID(userID: String) = "c2c_$userID"

        private val ignore = object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        }

        /** The chat with userID is on screen: its messages count as read. */
        fun refreshConversation(userID: String) {
            clearUnreadCount(conversationID(userID))
        }

        fun clearUnreadCount(conversationID: String) {
            manager.cleanConversationUnreadMessageCount(conversationID, 0, 0, ignore)
        }

        /** Hands the draft kept with the chat with userID (empty when none) to onDraft. */
        fun addConversationListener(userID: String, onDraft: (String) -> Unit) {
            manager.getConversation(conversationID(userID), object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(conversation: V2TIMConversation?) {
                    onDraft(conversation?.draftText ?: "")
                }

                override fun onError(code: Int, desc: String?) {}
            })
        }

        /** Leaving the chat with userID: keeps draft (the unsent input) with it, or drops an empty one. */
        fun deleteConversation(userID: String, draft: String) {
            manager.setConversationDraft(conversationID(userID), draft, ignore)
        }
    }
}
