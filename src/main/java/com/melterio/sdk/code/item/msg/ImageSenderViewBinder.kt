/*
 * Sender-side image chat item: it keeps all of ImageReceiverViewBinder's binding, callbacks and
 * image list, and overrides only view holder creation so the sender image layout is inflated
 * through inflateSender.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import java.util.ArrayList

class ImageSenderViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks, imageList: ArrayList<String>) :
    ImageReceiverViewBinder(actionCallBack, imageList) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            inflateSender(
                inflater,
                R.layout.chat_im_image_sender_item, parent
            )
        )
    }
}
