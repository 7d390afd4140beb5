/*
 * Shows one image, given as a string passed to loadImage, and opens a preview of the adapter's
 * images when tapped. TeaInfoContentViewBinder registers this binder for String items in its
 * horizontal honor list.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.util.xpopup.XpopView

class TeaHonorViewBinder : ItemViewBinder<String, TeaHonorViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_honor_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        loadImage(holder.coverView, item)
        holder.coverView.setClickAction {
            // The preview gets the adapter's whole item list, cast to strings, and the holder's
            // current position, so it opens on the tapped image.
            XpopView.showImagePreview(holder.coverView, adapter.items as MutableList<String>, holder.adapterPosition)
        }
    }


    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        val coverView: ImageView = getView(R.id.cover)
    }
}
