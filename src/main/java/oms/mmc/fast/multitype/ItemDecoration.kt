package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list:
 * - "linear_vertical_type": every item is inset by [leftMargin] and [rightMargin]; the first item gets [topMargin]
 *   above it, the last [bottomMargin] below it, and [itemSpace] separates neighbours;
 * - "linear_horizontal_type": the same across: [leftMargin] before the first item, [rightMargin] after the
 *   last, [topMargin] and [bottomMargin] on every item, [itemSpace] between neighbours;
 * - "grid_vertical_type" (second constructor): [spanCount] columns with [itemSpace] between columns
 *   and rows, the grid inset by [leftMargin] on both sides and by [topMargin] above the first and below the last row.
 */
class ItemDecoration(
    private val leftMargin: Int,
    private val topMargin: Int,
    private val rightMargin: Int,
    private val bottomMargin: Int,
    private val orientation: String = "linear_vertical_type",
    private val itemSpace: Int = 0,
) : RecyclerView.ItemDecoration() {

    private var spanCount = 1

    constructor(horizontalEdge: Int, verticalEdge: Int, orientation: String, spanCount: Int, itemSpace: Int) :
        this(horizontalEdge, verticalEdge, horizontalEdge, verticalEdge, orientation, itemSpace) {
        this.spanCount = spanCount.coerceAtLeast(1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        when (orientation) {
            "linear_horizontal_type" -> {
                outRect.left = if (position == 0) leftMargin else itemSpace
                outRect.right = if (position == count - 1) rightMargin else 0
                outRect.top = topMargin
                outRect.bottom = bottomMargin
            }
            "grid_vertical_type" -> {
                val column = position % spanCount
                val rows = (count + spanCount - 1) / spanCount
                val row = position / spanCount
                // Each column gives up the same share of the gaps, so all cells keep one width.
                val total = leftMargin + rightMargin + itemSpace * (spanCount - 1)
                val share = total / spanCount
                outRect.left = leftMargin + column * (itemSpace - share)
                outRect.right = share - outRect.left
                outRect.top = if (row == 0) topMargin else itemSpace
                outRect.bottom = if (row == rows - 1) bottomMargin else 0
            }
            else -> {
                outRect.left = leftMargin
                outRect.right = rightMargin
                outRect.top = if (position == 0) topMargin else itemSpace
                outRect.bottom = if (position == count - 1) bottomMargin else 0
            }
        }
    }
}
