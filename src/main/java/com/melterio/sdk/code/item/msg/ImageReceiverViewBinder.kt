package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.common.loadImage
import app.common.setClickAction
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.util.xpopup.XpopView
import java.util.ArrayList

/** An image message; a tap previews every image of the room (imageList), starting at this one. */
open class ImageReceiverViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks, private val imageList: ArrayList<String>) :
    BaseViewBinder<ImageMsgModel, BaseViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateReceiver(inflater, R.layout.chat_im_image_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ImageMsgModel) {
        bindAvatar(holder, item)
        val image = holder.getView<ImageView>(R.id.image)
        val url = item.img?.thumbUrl
        loadImage(image, url)
        image.setClickAction {
            if (imageList.isEmpty()) return@setClickAction
            XpopView.showImagePreview(image, imageList, imageList.indexOf(url).coerceAtLeast(0))
        }
    }
}
