/*
 * Shows a placeholder row for an empty comment section; what it shows comes from its layout, since
 * no field of the item is read.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.profile.NoCommentItem
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

class NoCommentViewBinder(
    private var clickListener: (() -> Unit)?,
) : ItemViewBinder<NoCommentItem, NoCommentViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_no_comment_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binding only runs the optional callback, so it fires each time the row is bound or rebound,
     * and a tap does not trigger it.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: NoCommentItem) {
        clickListener?.invoke()
    }

    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        private val textView: TextView = getView(R.id.text)
    }
}
