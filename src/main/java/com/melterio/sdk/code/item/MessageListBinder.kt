/*
 * Binds conversation-list rows: each MessageListResult shows a title, preview text, a formatted
 * time, an icon and an unread badge. A tap sets the item's notice count to zero in place and hides
 * the badge, then passes the item to the constructor's lambda.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.widget.LImageView
import java.text.SimpleDateFormat
import java.util.Date

open class MessageListBinder(val clickListener: (MessageListResult) -> Unit): ItemViewBinder<MessageListResult, MessageListBinder.ViewHolder>() {

    override fun onBindViewHolder(helper: ViewHolder, item: MessageListResult) {
        helper.title.text = item.title
        helper.text.text = item.text
        // createTime is read as seconds and multiplied by 1000 for Date. It is formatted in the
        // device's default locale and time zone, e.g. 90 seconds past the epoch gives 01/01 00:01
        // in UTC.
        helper.time.text = SimpleDateFormat("MM/dd HH:mm").format(Date(item.createTime * 1000))
        loadImage(helper.avatar, item.icon)

        // Both branches set visibility because a recycled holder may still show another row's
        // badge; notice 0 or below hides it.
        if (item.notice > 0) {
            helper.notice.visibility = View.VISIBLE
            helper.notice.text = item.notice.toString()
        }else{
            helper.notice.visibility = View.GONE
        }
        helper.itemView.setClickAction {
            // Changing the model keeps the badge hidden when this row is bound again after
            // scrolling.
            item.notice = 0
            helper.notice.visibility = View.GONE
            clickListener.invoke(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_message_list_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.name)
        val text: TextView = itemView.findViewById(R.id.msg)
        val time: TextView = itemView.findViewById(R.id.time)
        val notice: TextView = itemView.findViewById(R.id.numTv)
        val avatar: LImageView = itemView.findViewById(R.id.user_avatar)
    }
}
