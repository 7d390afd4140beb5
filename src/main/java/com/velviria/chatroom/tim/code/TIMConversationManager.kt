package com.velviria.chatroom.tim.code

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The signed-in user's IM conversations: read state and the draft kept with a chat (companion);
 * an instance is a conversation list, loaded page by page and kept up to date as conversations
 * change, newest message first.
 */
class TIMConversationManager {

    private val conversations = mutableListOf<V2TIMConversation>()
    private var nextSeq = 0L
    private val listeners = mutableMapOf<Any, V2TIMConversationListener>()

    private fun sorted() = conversations.sortedByDescending { it.lastMessage?.timestamp ?: 0L }

    /** caller gets the whole list each time a conversation is added or changes, while owner lives. */
    fun addConversationListener(owner: LifecycleOwner, caller: (List<V2TIMConversation>) -> Unit) {
        val listener = object : V2TIMConversationListener() {
            override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) = onConversationChanged(conversationList)

            override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
                conversationList.orEmpty().forEach { changed ->
                    conversations.removeAll { it.conversationID == changed.conversationID }
                    conversations.add(changed)
                }
                caller(sorted())
            }
        }
        listeners[owner] = listener
        manager.addConversationListener(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = removeConversationListener(owner)
        })
    }

    fun removeConversationListener(owner: Any?) {
        listeners.remove(owner ?: return)?.let { manager.removeConversationListener(it) }
    }

    /** A page of pageSize conversations (refresh: from the first); callback gets the page. */
    fun loadConversations(isRefresh: Boolean, pageSize: Int, callback: (List<V2TIMConversation>) -> Unit) {
        if (isRefresh) nextSeq = 0L
        manager.getConversationList(nextSeq, pageSize, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult?) {
                if (isRefresh) conversations.clear()
                val page = result?.conversationList.orEmpty()
                conversations.addAll(page)
                nextSeq = result?.nextSeq ?: nextSeq
                callback(page)
            }

            override fun onError(code: Int, desc: String?) = callback(emptyList())
        })
    }

    /** Deletes the conversation and its messages; the listeners get the list without it. */
    fun deleteConversation(conversationID: String) {
        manager.deleteConversation(conversationID, ignore)
        conversations.removeAll { it.conversationID == conversationID }
        // no conversation changed: each listener hands on the list as it now stands
        listeners.values.forEach { it.onConversationChanged(mutableListOf()) }
    }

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
