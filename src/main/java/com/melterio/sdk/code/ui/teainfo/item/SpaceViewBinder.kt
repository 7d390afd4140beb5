/*
 * Provides a spacer row for SpaceItem entries; the layout inflated in onCreateViewHolder supplies
 * all of its appearance.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile.SpaceItem
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

class SpaceViewBinder() : ItemViewBinder<SpaceItem, SpaceViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_space_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Left empty because nothing is read from the item, so every SpaceItem renders the same way.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SpaceItem) {
    }


    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) { }
}
