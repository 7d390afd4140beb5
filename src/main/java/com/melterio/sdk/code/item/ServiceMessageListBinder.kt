/*
 * Binds a ServerMessageModel to the shared RViewHolder, showing the creation time, the label and a
 * type line with the title placed into the chat_service_type format string. A click passes the
 * Context given at construction and the item to MelteRioSdk.listener's onServerMessage. When that
 * listener is null, the click does nothing.
 */
package com.melterio.sdk.code.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.ServerMessageModel

class ServiceMessageListBinder(val context: Context) : ItemViewBinder<ServerMessageModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        //Inflate the layout, initialize the View
        val view = inflater.inflate(R.layout.chat_service_message_list_item, parent, false)
        return RViewHolder(view)
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ServerMessageModel) {
        holder.setText(R.id.timeTv, item.getCreatedTime())
        holder.setText(R.id.contentTv, item.getLabel())
        holder.setText(R.id.typeTv, holder.getString(R.string.chat_service_type, item.getTitle()))

        // The listener is set again on each bind and captures the current item, so a reused row
        // reports the message it now shows.
        holder.itemView.setClickAction {
            MelteRioSdk.listener?.onServerMessage(context, item)
        }
    }

}
