/*
 * Creates the holder for an image message by inflating chat_room_im_image_receiver_item through
 * inflateHistoryItem. All binding is inherited unchanged from ImageReceiverViewBinder, which also
 * serves as the base for the sender variant.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 显示图片消息（接收者）
 */
class ImageReceiverItemViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : ImageReceiverViewBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateHistoryItem(inflater, R.layout.chat_room_im_image_receiver_item, parent))
    }

}
