/*
 * Supplies the receiver-side voice message row, inflated from chat_room_im_voice_receiver_item
 * through inflateHistoryItem. It also provides the two animation drawables that
 * VoiceReceiverViewBinder requests through its left and right hooks.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 语音消息（接收者）
 */
class VoiceReceiverAnimViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : VoiceReceiverViewBinder(actionCallBack) {


    /**
     * VoiceSenderViewBinder overrides this same pair of hooks with right-side and sender
     * drawables. Changing one side's resource only affects rows built by that binder.
     */
    override fun getLeftVoiceAnimRes(): Int {
        return R.drawable.chat_voice_play_anim_left
    }

    override fun getRightVoiceAnimRes(): Int {
        return R.drawable.chat_audio_animation_receiver_3
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateHistoryItem(inflater, R.layout.chat_room_im_voice_receiver_item, parent))
    }

}
