/*
 * Renders a received message of an unsupported type as a plain text row. Binding runs as for
 * normal text, and then the content shows a fixed notice.
 */
package com.velviria.chatroom.code.item.msg

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import app.resources.ResourceUtils

/**
 * 未支持消息类型（接收者）
 */
open class UnsupportedTextReceiverViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : TextReceiverViewBinder(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.onBindViewHolder(holder, item)
        // This is set after super so that the chat_unsupport_this_message_type string overwrites
        // whatever text the parent bound from the item.
        holder.content.text = ResourceUtils.getString(R.string.chat_unsupport_this_message_type)
    }

}
