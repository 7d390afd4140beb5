/*
 * Draws one cell of the lazy grid menu. It reads the label at the index and passes it to the
 * fragment's menuItem, full width and 40 dp tall. The cell is marked selected only when its index
 * equals currentSelectedIndex.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class GridMenuItemContent(
    private val items: List<String>,
    private val fragment: BaZiMingShuFragment,
    private val currentSelectedIndex: Int,
    private val clickMenuCallback: (Int) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // with(fragment) makes the fragment the receiver, so menuItem resolves against it.
        with(fragment) {
            val item = items[index]
            // Keying remember on callback and index keeps one SelectIndexAction across
            // recompositions until either changes.
            menuItem(
                Modifier.fillMaxWidth().height(40.dp),
                item,
                currentSelectedIndex == index,
                remember(clickMenuCallback, index) { SelectIndexAction(clickMenuCallback, index) }
            )
        }
    }
}
