package com.wz.platform.compass.modules.house.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lines between the cells of a grid (the house's eight directions), drawn with the given drawable. */
class HouseDividerGridItemDecoration(context: Context?, private val divider: Drawable) : RecyclerView.ItemDecoration() {

    private val size = ((context?.resources?.displayMetrics?.density ?: 1f)).toInt().coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if ((i + 1) % spans != 0) {
                divider.setBounds(child.right, child.top, child.right + size, child.bottom + size)
                divider.draw(c)
            }
            divider.setBounds(child.left, child.bottom, child.right + size, child.bottom + size)
            divider.draw(c)
        }
    }
}
