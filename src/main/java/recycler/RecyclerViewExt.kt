package recycler

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBindingAdapters

/** Replaces the list's item decorations with [decoration]. */
fun RecyclerView.setItemDecoration(decoration: RecyclerView.ItemDecoration?) =
    RecyclerBindingAdapters.setItemDecoration(this, decoration)
