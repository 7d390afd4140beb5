/*
 * Animates a lazy list to an item, then records that same index as the selected one.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

internal suspend fun animateToSelectedIndex(
    rememberLazyListState: LazyListState,
    currentScrolledIndex: Int,
    selectedItemIndex: MutableIntState
) {
    rememberLazyListState.animateScrollToItem(currentScrolledIndex)
    // Reached only after the animation ends; a cancelled scroll throws and skips this write.
    ElreVanMingShuFragment.writeSelectedIndex(selectedItemIndex, currentScrolledIndex)
}
