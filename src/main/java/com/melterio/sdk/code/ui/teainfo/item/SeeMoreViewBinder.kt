/*
 * Shows a tappable row whose label is the StringHolder's value. Tapping it runs the block given at
 * construction.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.setClickAction
import app.profile.StringHolder
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

class SeeMoreViewBinder(
    val block: () -> Unit,
) : ItemViewBinder<StringHolder, SeeMoreViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_see_more_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StringHolder) {
        // The click action is set again on every bind, so a recycled row always calls the same
        // block. The block gets no item data, so it cannot tell which row was tapped.
        holder.itemView.setClickAction {
            block.invoke()
        }

        holder.textView.text = item.value
    }


    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        val textView: TextView = getView(R.id.text)
    }
}
