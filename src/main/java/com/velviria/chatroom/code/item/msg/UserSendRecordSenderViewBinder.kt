/*
 * Creates the sender-side user send record row from chat_room_im_user_send_record_sender_item via
 * inflateSenderItem. All binding logic comes from UserSendRecordReceiverViewBinder, so both sides
 * fill their views identically.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * 显示用户发送记录（发送者）
 */
open class UserSendRecordSenderViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : UserSendRecordReceiverViewBinder(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateSenderItem(inflater, R.layout.chat_room_im_user_send_record_sender_item, parent))
    }

}
