/*
 * Renders an unsupported message on the sender side. It uses TextSenderViewBinder's layout and
 * binding, then replaces the content with a fixed notice.
 */
package com.velviria.chatroom.code.item.msg

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import app.resources.ResourceUtils

/**
 * 未支持消息类型（发送者）
 */
open class UnsupportedTextSenderViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : TextSenderViewBinder(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.onBindViewHolder(holder, item)
        // This is assigned after super so that the localized notice replaces the bound message
        // text rather than being overwritten by it.
        holder.content.text = ResourceUtils.getString(R.string.chat_unsupport_this_message_type)
    }

}
