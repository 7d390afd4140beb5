/*
 * Inserts a blank row into a multi-type list. Each SpaceItem gets a holder over the space layout,
 * and nothing is bound to it, so the row's size and look come only from that layout.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.drakeet.multitype.ItemViewBinder
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.base.RViewHolder
import app.profile.SpaceItem

@StabilityInferred(parameters = 1)
class SpaceViewBinder : ItemViewBinder<SpaceItem, SpaceViewBinder.ViewHolder>() {
    /**
     * Nothing to bind: the inflated layout alone sets the look, so every SpaceItem renders the
     * same.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SpaceItem) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_room_tea_info_space_item, parent, false))
    }

    /**
     * Holds no view references, because binding never reads or writes anything on the row.
     */
    @StabilityInferred(parameters = 1)
    class ViewHolder(itemView: View) : RViewHolder(itemView) {

    }
}
