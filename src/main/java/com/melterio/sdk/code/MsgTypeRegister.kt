/*
 * Maps each chat message model class to the view binder that draws it in a MultiTypeAdapter. Text,
 * voice, image and recommended-server messages are one-to-many, with the item's isMe flag choosing
 * a sender or receiver binder. Timestamp, tip and pay-success messages get one binder each, and
 * reward messages use a linker that always picks the sender binder. register needs to run before
 * the adapter binds items of these types.
 */
package com.melterio.sdk.code

import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.item.msg.ImageReceiverViewBinder
import com.melterio.sdk.code.item.msg.ImageSenderViewBinder
import com.melterio.sdk.code.item.msg.PayServerSuccessViewBinder
import com.melterio.sdk.code.item.msg.RecommServerReceiverBinder
import com.melterio.sdk.code.item.msg.RecommServerSenderViewBinder
import com.melterio.sdk.code.item.msg.RewardTeacherSenderViewBinder
import com.melterio.sdk.code.item.msg.TextReceiverViewBinder
import com.melterio.sdk.code.item.msg.TextSenderViewBinder
import com.melterio.sdk.code.item.msg.TimeStampViewBinder
import com.melterio.sdk.code.item.msg.VoiceReceiverViewBinder
import com.melterio.sdk.code.item.msg.VoiceSenderViewBinder
import com.melterio.sdk.code.item.msg.WarnTipViewBinder
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TimeStampMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg

/**
 * Every binder built with mActionCallBack reports clicks through it, and both image binders also
 * get imageList.
 */
class MsgTypeRegister(private val mAdapter: MultiTypeAdapter,
                      private val mActionCallBack: BaseViewBinder.ClickCallbacks,
                      private val imageList: ArrayList<String>) {

    fun register() {
        mAdapter.apply {
            // One binder instance per direction is made here and reused for every text item; a
            // message with isMe true, for example, is drawn by TextSenderViewBinder.
            register(TextMsgMsgModel::class.java)
                .to(TextSenderViewBinder(mActionCallBack), TextReceiverViewBinder(mActionCallBack))
                .withKotlinClassLinker { _, item ->
                    if (item.isMe) TextSenderViewBinder::class else TextReceiverViewBinder::class
                }
            register(VoiceMsgModel::class.java)
                .to(VoiceSenderViewBinder(mActionCallBack), VoiceReceiverViewBinder(mActionCallBack))
                .withKotlinClassLinker { _, item ->
                    if (item.isMe) VoiceSenderViewBinder::class else VoiceReceiverViewBinder::class
                }
            // Both image binders receive the same imageList instance.
            register(ImageMsgModel::class.java)
                .to(ImageSenderViewBinder(mActionCallBack, imageList), ImageReceiverViewBinder(mActionCallBack, imageList))
                .withKotlinClassLinker { _, item ->
                    if (item.isMe) ImageSenderViewBinder::class else ImageReceiverViewBinder::class
                }
            // These three types have no sender or receiver split, so one binder serves each.
            register(TimeStampMsgModel::class.java, TimeStampViewBinder())
            register(TipMsgModel::class.java, WarnTipViewBinder())
            register(PayServerOrderMsg::class.java, PayServerSuccessViewBinder())
            // Routed by isMe like the types above; the reward registration below uses the same
            // linker form with a single binder, and its linker ignores the item.
            register(RecommendServerMsg::class.java)
                .to(RecommServerSenderViewBinder(mActionCallBack), RecommServerReceiverBinder(mActionCallBack))
                .withKotlinClassLinker { _, item ->
                    if (item.isMe) RecommServerSenderViewBinder::class else RecommServerReceiverBinder::class
                }
            //奖励老师消息
            register(RewardMsgModel::class.java).to(RewardTeacherSenderViewBinder())
                .withKotlinClassLinker { _, item -> RewardTeacherSenderViewBinder::class }
        }
    }
}
