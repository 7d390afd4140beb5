package com.wz.platform.home.view.stickyHeader

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.fast.multitype.RAdapter

/**
 * The vertical layout of the config-driven card pages. A row scrolled to (a card's "more" or a
 * section jump) comes to rest at the top of the list, not merely into view.
 */
class TopSnappedStickyLayoutManager(
    private val context: Context,
    private val adapter: RAdapter,
) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    override fun scrollToPosition(position: Int) {
        scrollToPositionWithOffset(position, 0)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (position !in 0 until adapter.itemCount) return
        val scroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
