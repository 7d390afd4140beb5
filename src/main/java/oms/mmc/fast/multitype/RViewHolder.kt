package oms.mmc.fast.multitype

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of the fast list items: looks a child view up by id once and keeps it.
 */
open class RViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setVisible(@IdRes id: Int, visible: Boolean) {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
