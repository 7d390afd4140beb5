/*
 * Gives a RecyclerView holder typed child-view lookups, caching each found view by id so later
 * calls skip the tree search.
 */
package com.velviria.chatroom.code.item.base

import android.content.Context
import android.util.SparseArray
import android.view.View

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class RViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mContext: Context = itemView.context
    private val root: View = itemView
    val context: Context
        get() = itemView.context

    private val viewCache = SparseArray<View>()

    /**
     * The cast to T is unchecked, so callers must name the view's real class.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            // Look the view up once and cache it for later calls
            view = root.findViewById(id)
            viewCache.put(id, view)
        }
        return view as T
    }

    companion object
}
