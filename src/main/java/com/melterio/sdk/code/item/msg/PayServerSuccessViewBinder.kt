package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.PayServerOrderMsg

/** The notice that a service was bought in the room. */
class PayServerSuccessViewBinder : ItemViewBinder<PayServerOrderMsg, PayServerSuccessViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val tip: TextView = getView(R.id.tip)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_im_warn_tip_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PayServerOrderMsg) {
        holder.tip.text = item.content ?: holder.getString(R.string.chat_pay_server_success, item.serviceName)
    }
}
