/*
 * Shows an incoming text message in a receiver bubble. The text shown comes from the cloud custom
 * data when that data marks the message as dangerous. Otherwise it is the message's plain text
 * element. When LinkUtils detects an http URL, the text is made clickable and link taps go to the
 * library's context callback. Otherwise the text is set as plain text.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.BaseViewBinder.ItemActionListener
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import app.util.LinkUtils

/**
 *    文本接收item
 */
open class TextReceiverViewBinder(actionCallBack: ItemActionListener) : BaseViewBinder<TIMChatModel, TextReceiverViewBinder.BaseViewHolder>(actionCallBack) {
    /**
     * Holds the single text view of the receiver bubble.
     */
    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val content = findView(R.id.vContent) as TextView
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)
        //收到的消息
        val content = item.cloudCustomModel?.run {
            if (this.isDangerous) item.cloudCustomModel?.originText
                ?: "" else null
        }
            ?: item.message.textElem?.text ?: ""
        if (LinkUtils.isHttpUrl(content)) {
            // Each tapped link goes to the shared context callback. When that callback is null, a
            // tap does nothing.
            LinkUtils.setClickableLinks(holder.content, content) {
                CommunityLibManager.getInstance().contextCallback?.invoke(holder.context, it, "")
            }
        } else {
            holder.content.text = content
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // Inflated through the receiver-item helper, so the text sits in an incoming-message
        // bubble.
        val view = inflateReceiverItem(inflater, R.layout.chat_room_im_text_receiver_item, parent)
        return BaseViewHolder(view)
    }
}
