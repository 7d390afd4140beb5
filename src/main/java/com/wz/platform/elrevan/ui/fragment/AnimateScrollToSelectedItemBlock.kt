/*
 * Animates a lazy list to an index and then stores that index as the selected one.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

internal suspend fun animateScrollToSelectedItemBlock(
    rememberLazyListState: LazyListState,
    currentScrolledIndex: Int,
    selectedItemIndex: MutableIntState,
) {
    rememberLazyListState.animateScrollToItem(currentScrolledIndex, 0)
    // This runs only after the suspending animation finishes, so the selection changes once the
    // scroll has ended.
    ElreVanFortuneYearFragment.setSelectedItemIndex(selectedItemIndex, currentScrolledIndex)
}
