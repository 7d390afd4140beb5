/*
 * Shows a single text row for an empty state. onCreateViewHolder inflates the no-comment layout,
 * the holder looks up its TextView once when it is created, and each bind copies the model's
 * content into that view.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.drakeet.multitype.ItemViewBinder
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.base.RViewHolder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel

@StabilityInferred(parameters = 1)
class NoDataViewBinder : ItemViewBinder<NoDataModel, NoDataViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: NoDataModel) {

        holder.textView.text = item.content
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_room_tea_info_no_comment_item, parent, false))
    }

    @StabilityInferred(parameters = 0)
    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        /**
         * Looked up once per holder, so a rebind only sets the text and repeats no view search.
         */
        val textView = findView<TextView>(R.id.tv_no_data)
    }
}
