package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.RewardMsgModel

/** A reward paid to the teacher. */
open class RewardReceiverViewBinder : BaseViewBinder<RewardMsgModel, RewardReceiverViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val content: TextView = getView(R.id.content)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflateReceiver(inflater, R.layout.chat_im_reward_teacher_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RewardMsgModel) {
        bindAvatar(holder, item)
        holder.content.text = item.content ?: holder.getString(R.string.chat_reward_amount, item.amount)
    }
}
