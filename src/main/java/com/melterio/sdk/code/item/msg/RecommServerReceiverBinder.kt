package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.setClickAction
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.socket.model.RecommendServerMsg

/** A service the teacher recommends, with its price; the buy button places the order. */
open class RecommServerReceiverBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    BaseViewBinder<RecommendServerMsg, RecommServerReceiverBinder.ViewHolder>(actionCallBack) {

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val name: TextView = getView(R.id.tv_server_name)
        val intro: TextView = getView(R.id.tv_server_intro)
        val price: TextView = getView(R.id.tv_price)
        val buy: TextView = getView(R.id.tv_buy)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflateReceiver(inflater, R.layout.chat_im_recommend_server_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendServerMsg) {
        bindAvatar(holder, item)
        holder.name.text = item.serviceName
        holder.intro.text = item.serviceIntro
        holder.price.text = holder.getString(R.string.chat_price, item.price)
        holder.buy.setClickAction { listener?.onRecommendClick(item) }
    }
}
