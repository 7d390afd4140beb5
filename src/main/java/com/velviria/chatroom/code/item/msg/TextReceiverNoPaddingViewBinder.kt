/*
 * Shows a received text message with flat content. It binds exactly as TextReceiverViewBinder
 * does, then strips the content's background and padding, and it inflates its row through
 * inflateHistoryItem.
 */
package com.velviria.chatroom.code.item.msg

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel

/**
 * 文本消息（接收者，内容没有背景和内边距）
 */
open class TextReceiverNoPaddingViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : TextReceiverViewBinder(actionCallBack) {
    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        // The parent bind must run first. Then the background and padding reset below replaces
        // anything it set, so every recycled holder ends up transparent with zero insets.
        super.onBindViewHolder(holder, item)
        holder.content.setBackgroundColor(Color.TRANSPARENT)
        holder.content.setPadding(0, 0, 0, 0)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateHistoryItem(inflater, R.layout.chat_room_im_text_receiver_item, parent))
    }

}
