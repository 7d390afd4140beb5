/*
 * Sender-side reward item that behaves like RewardReceiverViewBinder except that its ViewHolder is
 * inflated from the sender reward layout.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R

class RewardTeacherSenderViewBinder : RewardReceiverViewBinder() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflateSender(inflater, R.layout.chat_im_reward_teacher_sender_item, parent))
    }
}
