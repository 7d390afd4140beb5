package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

// Leaves up to two items in front of the selected one visible.
suspend fun scrollHorizontalMenuRow(index: Int, rowScrollState: LazyListState) {
    // Example: index 5 scrolls to item 3, and index 1 clamps to 0.
    val i = (index - 2).coerceAtLeast(0)
    rowScrollState.scrollToItem(i)
}
