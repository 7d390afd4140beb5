/*
 * Moves the list at once, with no animation, so that the item at index starts at offset zero.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

// 流年item点击
internal suspend fun liuYearTitleScrollToItemBlock(
    rememberLazyListState: LazyListState,
    index: Int
) {
    rememberLazyListState.scrollToItem(index, 0)
}
