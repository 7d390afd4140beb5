package com.velviria.chatroom.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.base.RViewHolder
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult

/**
 * The teacher's introduction on their home page. With no introduction loaded, a tap on the section
 * asks for it again (onReload).
 */
class TeaInfoContentViewBinder(private val onReload: () -> Unit) :
    ItemViewBinder<TeaInfoResult, TeaInfoContentViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val introView: TextView = findView(R.id.tv_intro)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.chat_room_tea_info_content_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeaInfoResult) {
        if (item.introduce.isEmpty()) {
            holder.introView.setText(R.string.chat_tea_no_intro)
            holder.itemView.setOnClickListener { onReload() }
        } else {
            holder.introView.text = item.introduce
            holder.itemView.setOnClickListener(null)
        }
    }
}
