/*
 * Renders one cell of a lazy grid of menu tabs. For the cell's index it reads the shared selected
 * index and the item's title, then passes both to the fragment's tab-button renderer with a
 * MenuItemCallback, which shares the selection and list-scroll state.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import callback.Callback
import callback.ItemContent
import kotlinx.coroutines.CoroutineScope
import elrevan.ganzhi.ElreVanMingPanWithVipState

internal class ElreVanMingShuGridItemContent(
    private val items: List<ElreVanMingPanWithVipState>,
    private val fragment: ElreVanMingShuFragment,
    private val selectedItemIndex: MutableIntState,
    private val onExpandChange: Callback<Unit>,
    private val onClickItem: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
) : ItemContent<LazyGridItemScope> {
    @Composable
    override operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val isSelected = ElreVanMingShuFragment.readSelectedIndex(selectedItemIndex) == index
        val itemTitle = items[index].detailBean.title
        // A new callback is built on every composition, so it always carries the current selected
        // flag; clicking the selected cell clears the selection.
        val onClickItem = MenuItemCallback(
            isSelected,
            index,
            onExpandChange,
            onClickItem,
            coroutineScope,
            selectedItemIndex,
            listState,
        )
        fragment.renderTabButtonPublic(itemTitle, isSelected, onClickItem)
    }
}
