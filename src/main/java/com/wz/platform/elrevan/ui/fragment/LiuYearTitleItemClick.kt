/*
 * Handles a click on a year title item: it toggles the shared selected index, calls both
 * callbacks, and then moves the list to the item without animation.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import callback.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @param index itemIndex
 */
internal class LiuYearTitleItemClick(
    private val isSelected: Boolean,
    private val index: Int,
    private val onClick: Callback<Unit>,
    private val onIndexClick: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val selectedItemIndex: MutableIntState,
    private val listState: LazyListState,
) : Callback<Unit> {
    override fun invoke() {
        // A tap on the item that is already selected clears the selection by writing -1; any other
        // tap selects this index.
        ElreVanFortuneYearFragment.setSelectedItemIndex(selectedItemIndex, if (isSelected) -1 else index)
        onClick()
        // 流年item点击
        onIndexClick(index)
        // The scroll is launched as a coroutine, so it finishes after invoke has returned.
        scope.launch {
            liuYearTitleScrollToItemBlock(listState, index)
        }
    }
}
