package app.binding

import androidx.recyclerview.widget.RecyclerView

/** The list's only item decoration becomes decoration (see RecyclerBindingAdapters.setItemDecoration). */
fun RecyclerView.setItemDecoration(decoration: RecyclerView.ItemDecoration?) =
    RecyclerBindingAdapters.setItemDecoration(this, decoration)
