package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.TextMsgMsgModel

/** A text message from the other end of the room. */
open class TextReceiverViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    BaseViewBinder<TextMsgMsgModel, BaseViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateReceiver(inflater, R.layout.chat_im_text_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TextMsgMsgModel) {
        bindAvatar(holder, item)
        holder.getView<TextView>(R.id.content).text = item.content
    }
}
