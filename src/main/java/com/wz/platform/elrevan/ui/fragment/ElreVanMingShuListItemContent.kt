/*
 * Renders one row of a lazy list of menu tabs. It compares the shared selected index with the row
 * index, reads the row's title, and passes both to the fragment's tab-button renderer with a click
 * handler.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import callback.ItemContent
import elrevan.ganzhi.ElreVanMingPanWithVipState

internal class ElreVanMingShuListItemContent(
    private val items: List<ElreVanMingPanWithVipState>,
    private val fragment: ElreVanMingShuFragment,
    private val onClickItem: (Int) -> Unit,
    private val selectedItemIndex: MutableIntState,
) : ItemContent<LazyItemScope>{
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val isSelected = ElreVanMingShuFragment.readSelectedIndex(selectedItemIndex) == index
        val itemTitle = items[index].detailBean.title
        // The handler is rebuilt only when the selected flag, index or click lambda changes, so it
        // never holds a stale selected flag.
        val clickHandler = remember(isSelected, index, onClickItem) {
            ElreVanMingShuFragment.ItemClickHandler(
                selected = isSelected,
                index = index,
                onClick = onClickItem,
                selectedIndexState = selectedItemIndex,
            )
        }
        fragment.renderTabButtonPublic(itemTitle, isSelected, clickHandler)
    }
}
