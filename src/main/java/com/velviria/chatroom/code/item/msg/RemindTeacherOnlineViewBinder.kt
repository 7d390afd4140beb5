/*
 * Shows a centered reminder line about the teacher being online, with its text taken from the
 * item's TIMRemindTeacherOnlineModel.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMRemindTeacherOnlineModel

class RemindTeacherOnlineViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) :
    BaseViewBinder<TIMChatModel, RemindTeacherOnlineViewBinder.BaseViewHolder>(actionCallBack) {

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val textView: TextView = findView(R.id.vRemind)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
		bindItem(holder, item)
		
        // Other custom data ends binding here, so the text view keeps whatever text it already
        // had.
        val model = item.customModel?.realData as? TIMRemindTeacherOnlineModel ?: return
        // The same message shows userText on the sender's own side and teacherText on the
        // receiving side, so each party sees its own wording.
        if (item.message.isSelf) {
            holder.textView.text = model.userText
        } else {
            holder.textView.text = model.teacherText
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateCenterItem(inflater, R.layout.chat_room_common_remind_item, parent))
    }
}
