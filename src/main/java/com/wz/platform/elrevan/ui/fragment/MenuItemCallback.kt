/*
 * Handles a click on a menu tab. It writes the new selected index, notifies the expand callback
 * and the click lambda, and then scrolls the list.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import callback.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MenuItemCallback(
    private val selected: Boolean,
    private val index: Int,
    private val onExpandChange: Callback<Unit>,
    private val onClickItem: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val selectedItemIndex: MutableIntState,
    private val listState: LazyListState,
) : Callback<Unit> {
    override operator fun invoke() {
        onItemClick()
    }

    // Clicking the selected item clears the selection, then the list scrolls to the item.
    private fun onItemClick() {
        ElreVanMingShuFragment.writeSelectedIndex(selectedItemIndex, if (selected) -1 else index)
        onExpandChange()
        onClickItem(index)
        // scrollToItem suspends, so it runs in a coroutine and invoke returns before the scroll
        // finishes.
        coroutineScope.launch {
            listState.scrollToItem(index)
        }
    }
}
