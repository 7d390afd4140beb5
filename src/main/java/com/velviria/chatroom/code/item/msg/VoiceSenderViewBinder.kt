/*
 * Supplies the sender-side voice message row, inflated from chat_room_im_voice_sender_item through
 * inflateSenderItem. It overrides VoiceReceiverViewBinder's two animation hooks with sender
 * drawables while keeping the parent's binding.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 语音消息（发送者）
 */
class VoiceSenderViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : VoiceReceiverViewBinder(actionCallBack) {

    /**
     * This pairs with VoiceReceiverAnimViewBinder, which returns the left-side and receiver
     * drawables from the same hooks. Each subclass owns its pair, so the shared parent code stays
     * unchanged.
     */
    override fun getLeftVoiceAnimRes(): Int {
        return R.drawable.chat_voice_play_anim_right
    }

    override fun getRightVoiceAnimRes(): Int {
        return R.drawable.chat_audio_animation_sender_3
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateSenderItem(inflater, R.layout.chat_room_im_voice_sender_item, parent))
    }

}
