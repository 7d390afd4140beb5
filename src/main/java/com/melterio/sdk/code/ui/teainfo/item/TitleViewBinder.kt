/*
 * Shows a section heading row whose text is the TitleHolder's title.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.profile.TitleHolder
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

class TitleViewBinder : ItemViewBinder<TitleHolder, TitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_title_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The text is replaced on every bind, so a recycled heading never keeps an earlier title; no
     * click handling is attached.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TitleHolder) {
        holder.titleView.text = item.title
    }


    /**
     * The title view is looked up once, when the holder is created, and reused on each bind.
     */
    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        val titleView: TextView = getView(R.id.title)
    }
}
