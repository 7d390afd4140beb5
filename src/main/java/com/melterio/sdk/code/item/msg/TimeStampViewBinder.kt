package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.TimeStampMsgModel

/** The time above a message. */
class TimeStampViewBinder : ItemViewBinder<TimeStampMsgModel, TimeStampViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val time: TextView = getView(R.id.time)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_im_time_stamp_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TimeStampMsgModel) {
        holder.time.text = item.dateTime
    }
}
