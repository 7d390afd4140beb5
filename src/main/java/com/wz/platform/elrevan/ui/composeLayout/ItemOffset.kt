package com.wz.platform.elrevan.ui.composeLayout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/** Where an item of a chart lies: its top-left corner and size in the chart's coordinates. */
class ItemOffset(val offset: Offset, val size: IntSize)

/** The index of the item that holds [point], or -1. */
fun indexOfOffset(items: List<ItemOffset>, point: Offset): Int = items.indexOfFirst {
    point.x >= it.offset.x && point.x <= it.offset.x + it.size.width &&
        point.y >= it.offset.y && point.y <= it.offset.y + it.size.height
}
