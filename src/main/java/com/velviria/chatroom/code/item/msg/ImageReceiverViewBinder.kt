/*
 * Binds an image message from the other party. The thumbnail comes from historyDataImageInfo when
 * the item carries one, and otherwise from MediaDownloader.getImageSource for the TIM message.
 * Glide loads it with rounded corners and uses the same drawable as placeholder and error image. A
 * tap calls onHistoryClick first and then opens a single-image preview.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.MediaDownloader
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.melterio.sdk.util.xpopup.XpopView
import app.resources.dipToPxInt
import app.resources.setOnClick

/**
 * 图片消息 - 对方
 */
open class ImageReceiverViewBinder(val actionCallBack: BaseViewBinder.ItemActionListener) :
    BaseViewBinder<TIMChatModel, ImageReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        /**
         * The layout must contain R.id.cover; otherwise holder creation throws on the non-null
         * assertion.
         */
        val coverView: ImageView = findView(R.id.cover)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateReceiverItem(inflater, R.layout.chat_room_im_image_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
		bindItem(holder, item)
		
        val message = item.message
		
		var url: Any? = ""
		if (item.historyDataImageInfo != null) {
			url = item.historyDataImageInfo?.url ?: ""
		} else {
			url = MediaDownloader.getImageSource(message, 1) ?: ""
		}
		val options = RequestOptions()
			.placeholder(R.drawable.chat_base_place_holder_img)
			.error(R.drawable.chat_base_place_holder_img)
			.transform(RoundedCorners(10.dipToPxInt())) // 指定圆角的像素值
			
		Glide
			.with(holder.coverView.context)
			.load(url)
			.apply(options)
			.into(holder.coverView)
        holder.coverView.setOnClick {
            actionCallBack.onHistoryClick()
			
			// Chosen the same way as the thumbnail: history items reuse one URL for both list and
			// preview, while live messages switch to getLargeImageUrl.
			val previewUrl = if (item.historyDataImageInfo != null) {
				item.historyDataImageInfo?.url ?: ""
			} else {
				MediaDownloader.getLargeImageUrl(message) ?: ""
			}
            // The list has one element, so the preview opens at index 0 with nothing to page
            // through.
            XpopView.showImagePreview(holder.coverView, listOf(previewUrl), 0)
        }
    }
}
