/*
 * Scrolls a lazy list at once so that the item at index sits at offset zero.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToItemBlock(rememberLazyListState: LazyListState, index: Int) {
    rememberLazyListState.scrollToItem(index, 0)
}
