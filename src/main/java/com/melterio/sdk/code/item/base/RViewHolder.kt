package com.melterio.sdk.code.item.base

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row's holder with its views looked up once by id, and setters for the common cases.
 */
open class RViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View?>()

    /** The view with this id in the row, or null when the row has none. */
    fun <T : View> getView(@IdRes id: Int): T {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun <T : View> findView(@IdRes id: Int): T = getView(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setVisible(@IdRes id: Int, visible: Boolean) {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackgroundResource(@IdRes id: Int, @DrawableRes res: Int) {
        getView<View>(id).setBackgroundResource(res)
    }

    fun getString(@StringRes res: Int, vararg args: Any?): String = itemView.context.getString(res, *args)

    fun getColor(@ColorRes res: Int): Int = ContextCompat.getColor(itemView.context, res)
}
