/*
 * Turns each RecordResult into one row of a multitype list. onCreateViewHolder inflates the row
 * and the ViewHolder looks up its five text views once. onBindViewHolder fills them for each item
 * and sets a row click that passes the item's H5 URL to MelteRioSdk.openUrl. The Activity given at
 * construction supplies both the string resources and the context for that call.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickAction
import app.util.FormatUtil
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.model.http.RecordResult

class RecordListBinder(val activity: Activity) :
    ItemViewBinder<RecordResult, RecordListBinder.ViewHolder>() {

    /**
     * Views are looked up once per holder, not on every bind, and holders are reused across items,
     * so every bind must overwrite each field.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val statusView: TextView = itemView.findViewById(R.id.tv_states)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val serviceTimeView: TextView = itemView.findViewById(R.id.tv_server_time)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        //Inflate the layout, initialize the View
        val view = inflater.inflate(R.layout.chat_record_list_item, parent, false);
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordResult) {
        //绑定数据
        if (item.isWroking()) {
            holder.statusView.text = activity.getString(R.string.chat_status_working)
            holder.statusView.setBackgroundResource(R.drawable.chat_setting_item_status_1)
        } else {
            holder.statusView.text = activity.getString(R.string.chat_status_finish)
            holder.statusView.setBackgroundResource(R.drawable.chat_setting_item_status_2)
        }
        holder.titleView.text = item.getServiceName()
        // The value from getServiceHour goes through FormatUtil.formatDurationDays, and the result
        // fills the chat_server_time format string.
        holder.serviceTimeView.text = activity.getString(R.string.chat_server_time,FormatUtil.formatDurationDays(item.getServiceHour()))
        holder.priceView.text = activity.getString(R.string.chat_price, item.getFinalPrice())
        holder.dateView.text = item.getPayTime()

        // The listener is replaced on each bind and captures the current item, so a reused row
        // opens the URL of the item it now shows.
        holder.itemView.setClickAction {
            MelteRioSdk.openUrl(activity, item.getH5Url())
        }
    }
}
