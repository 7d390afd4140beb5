/*
 * Creates the sender-side text row from chat_room_im_text_sender_item through inflateSenderItem.
 * Binding is inherited from TextReceiverViewBinder, and the class stays open so
 * UnsupportedTextSenderViewBinder can reuse this layout.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 文本消息（发送者）
 */
open class TextSenderViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : TextReceiverViewBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateSenderItem(inflater, R.layout.chat_room_im_text_sender_item, parent))
    }

}
