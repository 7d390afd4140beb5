/*
 * Creates the holder for a user send record row by inflating
 * chat_room_im_user_send_record_receiver_item through inflateHistoryItem. Binding is inherited
 * unchanged from UserSendRecordReceiverViewBinder, and the class is open for further variants.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 显示用户发送记录（接收者）
 */
open class UserSendRecordReceiverItemViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : UserSendRecordReceiverViewBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateHistoryItem(inflater, R.layout.chat_room_im_user_send_record_receiver_item, parent))
    }

}
