/*
 * Sender-side text chat item: binding and callbacks come from TextReceiverViewBinder, and this
 * subclass differs only in inflating the sender text layout through inflateSender for its
 * BaseViewHolder.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class TextSenderViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    TextReceiverViewBinder(actionCallBack) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            inflateSender(
                inflater,
                R.layout.chat_im_text_sender_item, parent
            )
        )
    }

}
