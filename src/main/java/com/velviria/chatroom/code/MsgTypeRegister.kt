/*
 * Decides how each chat message row is drawn: it registers one set of item delegates for
 * TIMChatModel with the RAdapter and supplies a linker that picks a delegate for each item. The
 * linker branches on the IM element type, then for custom elements on the custom action string,
 * and within several branches on whether the item is shown in history and whether the current user
 * sent it. Anything unmatched falls back to the unsupported-text delegates. registerBinders has to
 * run before the adapter receives TIMChatModel items.
 */
package com.velviria.chatroom.code

import com.drakeet.multitype.ItemViewDelegate
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.msg.AskCommentInviteEvaluationViewBinder
import com.velviria.chatroom.code.item.msg.AskCommentPromptViewBinder
import com.velviria.chatroom.code.item.msg.BountyQuestionPrimaryViewBinder
import com.velviria.chatroom.code.item.msg.BountyQuestionSecondaryViewBinder
import com.velviria.chatroom.code.item.msg.BountyQuestionTertiaryViewBinder
import com.velviria.chatroom.code.item.msg.CompleteEvaluationViewBinder
import com.velviria.chatroom.code.item.msg.GuessYourAskViewBinder
import com.velviria.chatroom.code.item.msg.ImageReceiverItemViewBinder
import com.velviria.chatroom.code.item.msg.ImageReceiverViewBinder
import com.velviria.chatroom.code.item.msg.ImageSenderViewBinder
import com.velviria.chatroom.code.item.msg.RemindTeacherOnlineViewBinder
import com.velviria.chatroom.code.item.msg.ServiceBeginViewBinder
import com.velviria.chatroom.code.item.msg.ServiceEndViewBinder
import com.velviria.chatroom.code.item.msg.ServiceRecommendViewBinder
import com.velviria.chatroom.code.item.msg.TextReceiverNoPaddingViewBinder
import com.velviria.chatroom.code.item.msg.TextReceiverViewBinder
import com.velviria.chatroom.code.item.msg.TextSenderViewBinder
import com.velviria.chatroom.code.item.msg.UnsupportedTextReceiverViewBinder
import com.velviria.chatroom.code.item.msg.UnsupportedTextSenderViewBinder
import com.velviria.chatroom.code.item.msg.UserSendRecordReceiverItemViewBinder
import com.velviria.chatroom.code.item.msg.UserSendRecordReceiverViewBinder
import com.velviria.chatroom.code.item.msg.UserSendRecordSenderViewBinder
import com.velviria.chatroom.code.item.msg.UserServiceRecommendViewBinder
import com.velviria.chatroom.code.item.msg.VoiceReceiverAnimViewBinder
import com.velviria.chatroom.code.item.msg.VoiceReceiverViewBinder
import com.velviria.chatroom.code.item.msg.VoiceSenderViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.reflect.KClass
import oms.mmc.fast.multitype.RAdapter

/**
 * Every delegate shares mActionCallBack, so row actions from all message types reach one listener.
 */
class MsgTypeRegister(
    private val mAdapter: RAdapter,
    private val mActionCallBack: BaseViewBinder.ItemActionListener,
) {
    /**
     * Builds a fresh instance of each delegate. Every class the linker can return is in this
     * array, so any new delegate class the linker returns must be added here as well, or the
     * adapter has nothing registered for it.
     */
    private fun createBinders(): Array<ItemViewDelegate<TIMChatModel, *>> {
        return arrayOf(
            UnsupportedTextSenderViewBinder(mActionCallBack),//自己发送的消息
            UnsupportedTextReceiverViewBinder(mActionCallBack),//对方发送的消息
            TextReceiverNoPaddingViewBinder(mActionCallBack),//文本消息
            TextSenderViewBinder(mActionCallBack),//文本消息
            TextReceiverViewBinder(mActionCallBack),//文本消息
            ImageReceiverItemViewBinder(mActionCallBack),//图片消息
            ImageSenderViewBinder(mActionCallBack),//图片消息
            ImageReceiverViewBinder(mActionCallBack),//图片消息
            VoiceReceiverAnimViewBinder(mActionCallBack),//语音消息
            VoiceSenderViewBinder(mActionCallBack),//语音消息
            VoiceReceiverViewBinder(mActionCallBack),//语音消息
            ServiceRecommendViewBinder(mActionCallBack),//服务推荐
            ServiceBeginViewBinder(mActionCallBack),//开始服务
            ServiceEndViewBinder(mActionCallBack),//结束服务
            CompleteEvaluationViewBinder(mActionCallBack),//完成评价
            AskCommentPromptViewBinder(mActionCallBack),//提问问询
            AskCommentInviteEvaluationViewBinder(mActionCallBack),//提问邀请评价
            GuessYourAskViewBinder(mActionCallBack),//猜你想问
            UserSendRecordReceiverViewBinder(mActionCallBack),//用户接收行为消息
            UserSendRecordSenderViewBinder(mActionCallBack),//用户发送行为消息
            UserSendRecordReceiverItemViewBinder(mActionCallBack),//用户接收行为消息
            RemindTeacherOnlineViewBinder(mActionCallBack),//老师上线提醒
            BountyQuestionTertiaryViewBinder(mActionCallBack),//用户提问（历史记录）
            BountyQuestionSecondaryViewBinder(mActionCallBack),//用户提问（自己发送）
            BountyQuestionPrimaryViewBinder(mActionCallBack),//用户提问（对方发送）
            UserServiceRecommendViewBinder(mActionCallBack),//客户购买推荐引导
        )
    }

    /**
     * Fallback for messages without a dedicated delegate, including custom messages whose model or
     * action is null or unknown; isSelf picks the sender or receiver side.
     */
    private fun getMessageBinderClass(v2TIMMessage: V2TIMMessage): KClass<out ItemViewDelegate<TIMChatModel, *>> {
        return (if (v2TIMMessage.isSelf) UnsupportedTextSenderViewBinder::class.java else UnsupportedTextReceiverViewBinder::class.java).kotlin
    }

    private fun createClassLinker(): ((Int, TIMChatModel) -> KClass<out ItemViewDelegate<TIMChatModel, *>>) {
        // The adapter position is ignored and the choice depends only on the model, so the same
        // message always maps to the same delegate.
        return { _, timChatModel ->
            val v2TIMMessage = timChatModel.message
            // elemType selects the content family. The checks below test isInHistory before
            // isSelf, so an item in history gets its history delegate whichever side sent it.
            when (v2TIMMessage.elemType) {
                // Example: a text item with isInHistory false and isSelf true gives
                // TextSenderViewBinder; the same item with isInHistory true gives
                // TextReceiverNoPaddingViewBinder.
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> if (timChatModel.isInHistory) TextReceiverNoPaddingViewBinder::class.java.kotlin else if (v2TIMMessage.isSelf) TextSenderViewBinder::class.java.kotlin else TextReceiverViewBinder::class.java.kotlin
                // A null customModel makes the action null, which matches no string below and ends
                // in the unsupported fallback. Action strings must match the payload exactly, case
                // included.
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> when (timChatModel.customModel?.action) {
                    "ask_comment_prompt" -> AskCommentPromptViewBinder::class.java.kotlin//提问问询
                    "user_send_ask" -> {
                        // Example: action user_send_ask, not in history and sent by someone else,
                        // falls through both checks to BountyQuestionPrimaryViewBinder.
                        if (timChatModel.isInHistory) {
                            BountyQuestionTertiaryViewBinder::class.java.kotlin
                        } else if (v2TIMMessage.isSelf) {
                            BountyQuestionSecondaryViewBinder::class.java.kotlin
                        } else {
                            BountyQuestionPrimaryViewBinder::class.java.kotlin
                        }
                    }
                    "ask_comment_invite_evaluation" -> AskCommentInviteEvaluationViewBinder::class.java.kotlin//提问邀请评价
                    "teacher_service" -> ServiceRecommendViewBinder::class.java.kotlin//服务推荐
                    "order_service_begin" -> ServiceBeginViewBinder::class.java.kotlin//开始服务
                    "order_service_end" -> ServiceEndViewBinder::class.java.kotlin//结束服务
                    "complete_evaluation" -> CompleteEvaluationViewBinder::class.java.kotlin//完成评价
                    "local_guess_your_ask" -> GuessYourAskViewBinder::class.java.kotlin//猜你想问
                    "remind_teacher_online" -> RemindTeacherOnlineViewBinder::class.java.kotlin//老师上线提醒
                    "user_local_self_service_recommend" -> UserServiceRecommendViewBinder::class.java.kotlin//客户购买推荐引导
                    "user_send_record" -> {//用户发送用户接收行为消息
                        // Same three-way split as user_send_ask: history first, then own messages,
                        // else received.
                        if (timChatModel.isInHistory) {
                            UserSendRecordReceiverItemViewBinder::class.java.kotlin
                        } else if (v2TIMMessage.isSelf) {
                            UserSendRecordSenderViewBinder::class.java.kotlin
                        } else UserSendRecordReceiverViewBinder::class.java.kotlin
                    }
                    else -> getMessageBinderClass(v2TIMMessage)
                }
                // Images follow the text pattern: history, then sender, then receiver delegate.
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> if (timChatModel.isInHistory) ImageReceiverItemViewBinder::class.java.kotlin else if (v2TIMMessage.isSelf) ImageSenderViewBinder::class.java.kotlin else ImageReceiverViewBinder::class.java.kotlin
                // For sound, VoiceReceiverAnimViewBinder covers every history item, including ones
                // the user sent.
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> if (timChatModel.isInHistory) VoiceReceiverAnimViewBinder::class.java.kotlin else if (v2TIMMessage.isSelf) VoiceSenderViewBinder::class.java.kotlin else VoiceReceiverViewBinder::class.java.kotlin
                else -> getMessageBinderClass(v2TIMMessage)
            }
        }
    }

    /**
     * Call before the adapter gets items; each call creates new delegate instances.
     */
    fun registerBinders() {
        // The spread passes the array as varargs; to() and the linker together register this
        // one-to-many mapping instead of a single class-to-delegate entry.
        mAdapter.register(TIMChatModel::class).to(*createBinders()).withKotlinClassLinker(createClassLinker())
    }
}
