package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list:
 * - "linear_vertical_type": every item is inset by [left] and [right]; the first item gets [top]
 *   above it, the last [bottom] below it, and [space] separates neighbours;
 * - "linear_horizontal_type": the same across: [left] before the first item, [right] after the last,
 *   [top] and [bottom] on every item, [space] between neighbours;
 * - "grid_vertical_type" (second constructor): [spanCount] columns with [space] between columns and
 *   rows, the grid inset by [left] on both sides and by [top] above the first and below the last row.
 */
class ItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val type: String = "linear_vertical_type",
    private val space: Int = 0,
) : RecyclerView.ItemDecoration() {

    private var spanCount = 1

    constructor(horizontalEdge: Int, verticalEdge: Int, type: String, spanCount: Int, space: Int) :
        this(horizontalEdge, verticalEdge, horizontalEdge, verticalEdge, type, space) {
        this.spanCount = spanCount.coerceAtLeast(1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        when (type) {
            "linear_horizontal_type" -> {
                outRect.left = if (position == 0) left else space
                outRect.right = if (position == count - 1) right else 0
                outRect.top = top
                outRect.bottom = bottom
            }
            "grid_vertical_type" -> {
                val column = position % spanCount
                val rows = (count + spanCount - 1) / spanCount
                val row = position / spanCount
                // Each column gives up the same share of the gaps, so all cells keep one width.
                val total = left + right + space * (spanCount - 1)
                val share = total / spanCount
                outRect.left = left + column * (space - share)
                outRect.right = share - outRect.left
                outRect.top = if (row == 0) top else space
                outRect.bottom = if (row == rows - 1) bottom else 0
            }
            else -> {
                outRect.left = left
                outRect.right = right
                outRect.top = if (position == 0) top else space
                outRect.bottom = if (position == count - 1) bottom else 0
            }
        }
    }
}
