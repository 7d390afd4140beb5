/*
 * Sender-side variant of the recommended-server chat item: RecommServerReceiverBinder supplies the
 * binding and click callbacks, and only the ViewHolder is built here, from the sender layout via
 * inflateSender.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class RecommServerSenderViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    RecommServerReceiverBinder(actionCallBack) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflateSender(
                inflater,
                R.layout.chat_im_recommend_server_sender_item, parent
            )
        )
    }

}
