/*
 * Bundles a ViewModel with an optional adapter and item decoration, plus int-keyed extras added
 * through putExtra.
 */
package app.binding2

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

class PageBinding(
    val viewModel: ViewModel,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null,
    val decoration: RecyclerView.ItemDecoration? = null
) {
    val extras = SparseArray<Any?>()

    fun putExtra(key: Int, value: Any?): PageBinding {
        // Only fills empty or null slots, so putExtra(1, "a") then putExtra(1, "b") keeps "a".
        if (extras.get(key) == null) {
            extras.put(key, value)
        }
        return this
    }
}
