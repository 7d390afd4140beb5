/*
 * Binds each image url string to a thumbnail and opens a preview of the whole image list when it
 * is tapped. The click handler reads the adapter's items when the tap happens instead of keeping a
 * list from bind time.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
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

class ExperiencePicItemViewBinder(private var mActivity: Activity): ItemViewBinder<String, ExperiencePicItemViewBinder.ViewHolder>() {
  override fun onBindViewHolder(holder: ViewHolder, url: String){
    loadImage(holder.pic, url)
    holder.pic.setClickAction {
      // The adapter holds only image urls here
      val data = adapter.items as MutableList<String>
      // adapterPosition is read at click time, so it follows any moves since binding, but it can
      // be NO_POSITION (-1) while the row is being removed.
      XpopView.showImagePreview(holder.pic, data, holder.adapterPosition)
    }
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.chat_service_seniority_experience_pic_item, parent, false))

  inner class ViewHolder(view: View?) : RViewHolder(view!!){
    val pic: ImageView = findView(R.id.pic)
  }
}
