package com.velviria.bountycommunity.base

import android.view.View
import binder.BaseArchiveAdapter
import oms.mmc.fast.multitype.RViewHolder

/**
 * A list row of two lines (title and detail) for the community's plain lists; a click hands the
 * item to [onClick].
 */
class SimpleTextBinder<T>(
    private val title: (T) -> CharSequence,
    private val detail: (T) -> CharSequence = { "" },
    private val onClick: ((View, T) -> Unit)? = null
) : BaseArchiveAdapter<T>() {

    override fun getLayoutId(): Int = android.R.layout.simple_list_item_2

    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        holder.setText(android.R.id.text1, title(item))
        holder.setText(android.R.id.text2, detail(item))
        holder.itemView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(it, item) } })
    }
}
