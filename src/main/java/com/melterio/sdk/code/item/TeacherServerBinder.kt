package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.TeacherServiceResult

/** One of a teacher's services, marked while selected; a tap reports it. */
class TeacherServerBinder(private val click: (TeacherServiceResult) -> Unit) :
    ItemViewBinder<TeacherServiceResult, TeacherServerBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val name: TextView = getView(R.id.tv_name)
        val intro: TextView = getView(R.id.tv_des)
        val count: TextView = getView(R.id.tv_service_count)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.chat_teacher_server_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherServiceResult) {
        holder.name.text = item.name
        holder.intro.text = item.intro
        holder.count.text = holder.getString(R.string.chat_service_order_count, item.orderCount, item.applauseRate)
        holder.itemView.isSelected = item.isSelect
        holder.itemView.setClickAction { click(item) }
    }
}
