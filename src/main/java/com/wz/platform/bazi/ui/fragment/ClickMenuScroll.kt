/*
 * Jumps the lazy list straight to the clicked index, with no scroll animation.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollClickedMenuItem(lazyListState: LazyListState, index: Int) {
    lazyListState.scrollToItem(index)
}
