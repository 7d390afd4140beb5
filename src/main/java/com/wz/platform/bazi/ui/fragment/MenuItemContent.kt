/*
 * Draws one entry of the horizontal menu row. It reads the label at the index and hands it to the
 * fragment's menuItem, full height and 83 dp wide. The entry is selected only when its index
 * matches currentSelectedIndex.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class MenuItemContent(
    private val items: List<String>,
    private val fragment: BaZiMingShuFragment,
    private val currentSelectedIndex: Int,
    private val clickMenuCallback: (Int) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        with(fragment) {
            val item = items[index]
            // The remembered ClickIndexAction is rebuilt only when the callback or the index
            // changes.
            menuItem(
                Modifier.fillMaxHeight().width(83.dp),
                item,
                currentSelectedIndex == index,
                remember(clickMenuCallback, index) { ClickIndexAction(clickMenuCallback, index) }
            )
        }
    }
}
