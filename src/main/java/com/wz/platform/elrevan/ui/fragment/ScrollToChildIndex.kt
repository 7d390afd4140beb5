/*
 * Jumps the list without animation to the child index that the fragment reports when this
 * coroutine runs.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToChildIndex(
    rememberLazyListState: LazyListState,
    fragment: ElreVanMingShuFragment
) {
    val childIndex = ElreVanMingShuFragment.getChildIndex(fragment)
    rememberLazyListState.scrollToItem(childIndex)
}
