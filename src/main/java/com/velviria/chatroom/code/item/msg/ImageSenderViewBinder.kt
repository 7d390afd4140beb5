/*
 * Creates the sender-side image message holder from chat_room_im_image_sender_item via
 * inflateSenderItem. It reuses ImageReceiverViewBinder for binding, so both sides fill their views
 * the same way.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 显示图片消息（发送者）
 */
class ImageSenderViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : ImageReceiverViewBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateSenderItem(inflater, R.layout.chat_room_im_image_sender_item, parent))
    }

}
