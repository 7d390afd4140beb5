/*
 * Keeps the list of chat models shown for one peer conversation in a MutableLiveData, and fills it
 * from history pages, from sent messages and from IM SDK listener events. setPeerUserID must run
 * before history loading, most sends or listener callbacks, because these call requireUserID,
 * which throws while the peer ID is empty. registerListener routes received, modified and revoked
 * messages into addMessage, updateMessage and revokeMessage, and removeListener detaches them.
 * Every mutation reads the current list, changes it in place and assigns it back to chatModels so
 * that observers are notified.
 */
package com.velviria.chatroom.tim.code

import androidx.lifecycle.MutableLiveData
import com.velviria.chatroom.tim.code.convert.TIMAskCommentInviteEvaluationModel
import com.velviria.chatroom.tim.code.convert.TIMAskCommentPromptModel
import com.velviria.chatroom.tim.code.convert.TIMBountyQuestionModel
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMChatModelFactory
import com.velviria.chatroom.tim.code.convert.TIMCompleteEvaluationModel
import com.velviria.chatroom.tim.code.convert.TIMRemindTeacherOnlineModel
import com.velviria.chatroom.tim.code.convert.TIMServerBeginModel
import com.velviria.chatroom.tim.code.convert.TIMServerEndModel
import com.velviria.chatroom.tim.code.convert.TIMServerRecommendModel
import com.velviria.chatroom.tim.code.convert.TIMUserSendRecordModel
import com.velviria.chatroom.tim.util.TIMLogger
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import callback.Callback
import user.UserManager

/**
 * IM消息管理器
 */
class TIMMsgManager {

    companion object {

        /**
         * Builds a one-line preview for a message. A text message whose textElem is null falls
         * through the trailing elvis to "". A custom message is parsed through TIMChatModelFactory
         * and analyzeCustomData(false), and if the resulting model is not shown the summary is
         * empty rather than a tag.
         */
        fun V2TIMMessage.getMessageSummary(): String {
            return when (elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    textElem?.text
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val chatModel = TIMChatModelFactory.toChatModel(this)
                    chatModel.analyzeCustomData(false)
                    if (chatModel.isShowMessage) {
                        val realData = chatModel.customModel?.realData
                        when (realData) {
                            is TIMServerRecommendModel -> "[老师推荐服务]"
                            is TIMServerBeginModel -> "[服务开始]"
                            is TIMServerEndModel -> "[服务结束]"
                            is TIMCompleteEvaluationModel -> "[服务评价]"
                            is TIMAskCommentPromptModel -> "[老师完成推断]"
                            is TIMAskCommentInviteEvaluationModel -> "[邀请评价]"
                            is TIMUserSendRecordModel -> "[档案]"
                            is TIMRemindTeacherOnlineModel -> "[上线提醒]"
                            is TIMBountyQuestionModel -> "[悬赏问题]"
                            else -> "[自定义]"
                        }
                    } else {
                        ""
                    }
                }
                else -> "[未知]"
            } ?: ""
        }
    }

    /**
     * onNewMessage is fired only from onRecvNewMessage, after the message has been added.
     * onCustomDataAnalyzed is fired from the completion lambda that analyzeMessage passes for
     * custom-element messages.
     */
    interface MessageListener {
        /**
         * 新消息事件监听
         */
        fun onNewMessage()

        /**
         * 自定义消息数据分析完成
         */
        fun onCustomDataAnalyzed()
    }

    /**
     * Set by registerListener and read by both the SDK callbacks and analyzeMessage.
     * removeListener does not reset it to null.
     */
    private var listener: MessageListener? = null

    /**
     * 消息数据源
     */
    private val chatModels = MutableLiveData<MutableList<TIMChatModel>>()

    /**
     * 最后一条消息体
     */
    private var lastMessage: V2TIMMessage? = null

    /**
     * 是否没有更多历史消息
     */
    private var noMoreHistory: Boolean = false

    /**
     * 对方 UserID
     */
    private var peerUserID: String = ""

    /**
     * 高级消息监听器
     */
    private var advancedMsgListener: V2TIMAdvancedMsgListener? = null

    /**
     * 注册聊天消息监听
     */
    fun registerListener(listener: MessageListener) {
        this.listener = listener
        // Each call builds a new SDK listener and overwrites the field. Call removeListener first,
        // so that the earlier object is removed from MessageSender before its reference is lost.
        advancedMsgListener =
            object : V2TIMAdvancedMsgListener() {
                override fun onRecvMessageModified(msg: V2TIMMessage?) {
                    super.onRecvMessageModified(msg)
                    msg ?: return
                    TIMLogger.logDebugDefault("接收到修改消息 msg: $msg")
                    // Keeps only edits sent by the peer or by the logged-in user. An edit to a
                    // message that is not already in the list leaves the list unchanged, because
                    // of how updateMessage looks up the message.
                    if (requireUserID() != msg.sender && UserManager.getInstance().userId != msg.sender) return
                    updateMessage(msg)
                }

                override fun onRecvNewMessage(msg: V2TIMMessage?) {
                    super.onRecvNewMessage(msg)
                    msg ?: return
                    TIMLogger.logDebugDefault("接收到新消息 msg: $msg")
                    // 仅处理对方或当前用户发送的消息
                    if (requireUserID() != msg.sender && UserManager.getInstance().userId != msg.sender) return

                    // The message is added before onNewMessage fires, so the UI sees the updated
                    // list when it handles the event. The conversation refresh comes last.
                    addMessage(msg)
                    this@TIMMsgManager.listener?.onNewMessage()
                    // 刷新会话
                    TIMConversationManager.refreshConversation(requireUserID())
                }

                override fun onRecvMessageRevoked(
                    msgID: String?,
                    operateUser: V2TIMUserFullInfo?,
                    reason: String?
                ) {
                    super.onRecvMessageRevoked(msgID, operateUser, reason)
                    // A revocation is ignored when either the message ID or the operating user is
                    // missing.
                    msgID ?: return
                    operateUser ?: return
                    TIMLogger.logDebugDefault("消息被撤回 msgID: $msgID, operateUser: $operateUser, reason: $reason")
                    revokeMessage(msgID)
                }
            }

        // advancedMsgListener was assigned just above, so it is non-null at this point.
        MessageSender.addListener(advancedMsgListener!!)
    }

    /**
     * 注销聊天消息监听
     */
    fun removeListener() {
        if (advancedMsgListener != null) {
            MessageSender.removeListener(advancedMsgListener!!)
            advancedMsgListener = null
        }
    }

    /**
     * 清空聊天消息
     */
    fun clearMessages() {
        // Empties the existing list instance instead of creating a new one, then reassigns it so
        // that LiveData emits. Any code that holds the list sees it become empty.
        val msgList = chatModels.value ?: mutableListOf()
        msgList.clear()
        chatModels.value = msgList
    }

    /**
     * 附加用户 ID
     */
    fun setPeerUserID(userID: String?) {
        // A null ID is ignored and the previous peer stays in place.
        userID ?: return
        peerUserID = userID
    }

    /**
     * 添加新消息
     */
    fun addMessage(message: V2TIMMessage) {
        val msgList: MutableList<TIMChatModel> = chatModels.value ?: mutableListOf()
        val newMessage = TIMChatModelFactory.toChatModel(message)
        // Analysis runs with isNew = true before the visibility check. Only visible models are
        // inserted, and they go at index 0, ahead of everything already in the list.
        analyzeMessage(newMessage, true)
        if (newMessage.isShowMessage) {
            msgList.add(0, newMessage)
        }
        chatModels.value = msgList
    }

    /**
     * 添加消息列表
     */
    fun addMessages(messageList: List<V2TIMMessage>) {
        val msgList: MutableList<TIMChatModel> = chatModels.value ?: mutableListOf()
        // Each message in the page is appended at the end in input order. Hidden messages are
        // dropped, but they are still analyzed first, so image and sound downloads start even for
        // them.
        messageList.forEach {
            val chatMessage = TIMChatModelFactory.toChatModel(it)
            analyzeMessage(chatMessage)
            // 消息类型过滤
            if (chatMessage.isShowMessage) {
                msgList.add(chatMessage)
            }
        }
        chatModels.value = msgList
    }

    /**
     * 处理/分析消息
     */
    fun analyzeMessage(chatModel: TIMChatModel, isNew: Boolean = false) {
        // 消息自定义类型判断
        val v2TIMMessage: V2TIMMessage = chatModel.message;
        // The work depends on the element type. Custom elements are parsed, and their completion
        // notifies the listener. Text elements are parsed as custom data only when a custom
        // element is chained after them. Images and sounds start downloads, and every other type
        // is left alone.
        when (v2TIMMessage.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                chatModel.analyzeCustomData(isNew) {
                    listener?.onCustomDataAnalyzed()
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                // Returns early when the text element is absent, so a plain text message gets no
                // further processing.
                v2TIMMessage.textElem ?: return
                val nextElem = v2TIMMessage.textElem.nextElem
                if (nextElem is V2TIMCustomElem) {
                    chatModel.analyzeCustomData(isNew)
                }
            }
            // 处理图片消息下载
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                MediaDownloader.downloadImage(v2TIMMessage)
            }
            // 处理语音消息下载
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                MediaDownloader.downloadSound(v2TIMMessage)
            }
        }
    }

    /**
     * 更新消息
     */
    fun updateMessage(message: V2TIMMessage) {
        val msgList: MutableList<TIMChatModel> = chatModels.value ?: mutableListOf()
        // 按消息ID查找消息位置
        val position = msgList.indexOfFirst { it.message.msgID == message.msgID }
        if (position != -1) {
            val newMessage = TIMChatModelFactory.toChatModel(message)
            analyzeMessage(newMessage)
            if (newMessage.isShowMessage) {
                msgList[position] = newMessage
            }
        }
        chatModels.value = msgList
    }

    /**
     * 清空聊天历史消息
     */
    fun clearHistory() {
        // The local list is cleared only after MessageSender reports success. On error the
        // messages remain and the failure is only logged.
        MessageSender.clearHistory(requireUserID(), object : V2TIMCallback {
            override fun onSuccess() {
                TIMLogger.logInfo("清除历史消息成功")
                clearMessages()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                TIMLogger.logDebugDefault("清除历史消息失败 code: $errorCode, desc: $errorMsg")
            }
        })
    }

    fun getChatModels(): MutableLiveData<MutableList<TIMChatModel>> {
        return chatModels
    }

    /**
     * Throws IllegalArgumentException while peerUserID is empty. Any caller that needs the peer ID
     * therefore fails fast until setPeerUserID has received a non-null value.
     */
    private fun requireUserID(): String {
        if (peerUserID.isEmpty()) {
            throw IllegalArgumentException("请先调用 attachUID 方法设置对方用户 ID")
        }
        return peerUserID
    }

    /**
     * 加载历史消息
     */
    fun loadHistory(
        reset: Boolean = false,
        callback: ((status: Boolean, noMore: Boolean) -> Unit)? = null
    ) {
        // Reset drops the paging cursor and the end flag, and empties the list so that the first
        // page starts fresh.
        if (reset) {
            lastMessage = null
            noMoreHistory = false
            clearMessages()
        }

        // Returns without invoking the callback once the end of history has been reached.
        if (noMoreHistory) return

        // Requests pages of 20, using the last message of the previous page as the cursor. A null
        // cursor starts from the beginning of the paging.
        MessageSender.getHistoryList(
            requireUserID(),
            20,
            lastMessage,
            object : V2TIMValueCallback<List<V2TIMMessage>?> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    TIMLogger.logDebugDefault("获取历史消息成功")
                    messages?.let { list ->
                        lastMessage = list.lastOrNull()
                        // A full page means more may follow. For example, 20 messages leave
                        // noMoreHistory false, while 7 messages set it to true. A null list also
                        // sets it to true, but the callback is not invoked in that case.
                        noMoreHistory = list.size < 20
                        addMessages(list)
                        callback?.invoke(true, noMoreHistory)
                    } ?: run {
                        noMoreHistory = true
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    TIMLogger.logDebugDefault("获取历史消息失败 code: $code, desc: $desc")
                    when (code) {
                        // Only error code 20003 reports back through the callback, as (false,
                        // false). Every other error is only logged, and the callback is never
                        // invoked.
                        20003 -> {
                            callback?.invoke(false, false)
                        }
                    }
                }
            }
        )
    }

    fun revokeMessage(msgID: String) {
        val newList = chatModels.value ?: mutableListOf()
        // Removes every entry with the revoked ID, and does nothing if none matches.
        newList.removeAll { it.message.msgID == msgID }
        chatModels.value = newList
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(text: String, callback: Callback<Unit>?) {
        // On success the sent message is added to the front of the list and the callback is
        // invoked. On error the failure is only logged, so the callback is not invoked.
        MessageSender.sendTextMessage(text, requireUserID(), object:V2TIMSendCallback<
                V2TIMMessage>{
            override fun onSuccess(message: V2TIMMessage?) {
                message?:return
                TIMLogger.logDebugDefault("发送文本消息成功 message: $message")
                addMessage(message)
                callback?.invoke()
            }

            override fun onError(code: Int, desc: String?) {
                TIMLogger.logError("发送文本消息失败 code: $code, desc: $desc")
            }

            override fun onProgress(progress: Int) {

            }
        })
    }

    /**
     * 发送语音消息
     */
    fun sendVoiceMessage(path: String, duration: Int, callback: ((Boolean) -> Unit)?) {
        // The callback receives true after the sent message has been added, or false on error. A
        // success that carries a null message invokes neither.
        MessageSender.sendSoundMessage(path, duration, requireUserID(), object : V2TIMSendCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage?) {
                message ?: return
                TIMLogger.logDebugDefault("发送语音消息成功 message: $message")
                addMessage(message)
                callback?.invoke(true)
            }

            override fun onError(code: Int, desc: String?) {
                TIMLogger.logError("发送语音消息失败 code: $code, desc: $desc")
                callback?.invoke(false)
            }

            override fun onProgress(progress: Int) {

            }
        })
    }

    /**
     * 发送自定义文本消息
     */
    fun sendCustomTextMessage(
        text: String,
        userID: String,
        sender: String,
        isSendMessage: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Takes the peer ID as a parameter instead of calling requireUserID, so it works before
        // setPeerUserID. When isSendMessage is false, the returned message is added and the
        // callback reports true right away. Otherwise both happen from the send callback.
        val customMessage =
            MessageSender.createCustomMessage(
                text,
                userID,
                sender,
                isSendMessage,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(message: V2TIMMessage?) {
                        message ?: return
                        TIMLogger.logDebugDefault("发送本地自定义文本消息成功 message: $message")
                        addMessage(message)
                        callback?.invoke(true)
                    }

                    override fun onError(code: Int, desc: String?) {
                        TIMLogger.logError("发送本地自定义文本消息失败 code: $code, desc: $desc")
                        callback?.invoke(false)
                    }

                    override fun onProgress(progress: Int) {
                    }
                }
            )
        if (!isSendMessage) {
            addMessage(customMessage)
            callback?.invoke(true)
        }
    }

    /**
     * 发送图片消息
     */
    fun sendImageMessage(path: String, callback: ((Boolean) -> Unit)?) {
        // Follows the same pattern as voice messages: the message is added and the callback gets
        // true on success, or the callback gets false on error.
        MessageSender.sendImageMessage(
            path,
            requireUserID(),
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    message ?: return
                    TIMLogger.logDebugDefault("发送图片消息成功 message: $message")
                    addMessage(message)
                    callback?.invoke(true)
                }

                override fun onError(code: Int, desc: String?) {
                    TIMLogger.logError("发送图片消息失败 code: $code, desc: $desc")
                    callback?.invoke(false)
                }

                override fun onProgress(progress: Int) {
                }
            }
        )
    }

    /**
     * 已读回执回调
     */
    class ReadReceiptCallback(private val callback: ((Boolean) -> Unit)?) :
        V2TIMCallback {
        /**
         * Adapts the SDK's V2TIMCallback to a Boolean lambda, logging the outcome before the
         * lambda is invoked.
         */
        override fun onSuccess() {
            TIMLogger.logInfo("发送已读回执成功")
            callback?.invoke(true)
        }

        override fun onError(code: Int, desc: String?) {
            TIMLogger.logDebugDefault("发送已读回执失败 code: $code, desc: $desc")
            callback?.invoke(false)
        }
    }

    fun markAsRead(message: V2TIMMessage, callback: ((Boolean) -> Unit)? = null) {
        // Sends a receipt for this single message, wrapped in a one-element list.
        MessageSender.sendReadReceipts(listOf(message), ReadReceiptCallback(callback))
    }
}
