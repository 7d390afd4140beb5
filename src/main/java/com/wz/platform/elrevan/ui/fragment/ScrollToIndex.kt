/*
 * Jumps the lazy list straight to the given index, without animation.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToIndex(
    rememberLazyListState: LazyListState,
    index: Int
) {
    rememberLazyListState.scrollToItem(index)
}
