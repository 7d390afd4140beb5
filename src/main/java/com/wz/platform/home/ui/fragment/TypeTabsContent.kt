/*
 * Builds a lazy-list item lambda that draws the type switcher at full width with 15 dp top padding
 * and binds it to a shared MutableIntState.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun TypeTabsContent(
    fragment: HomeArchiveDetailFragment,
    state: MutableIntState,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderTypeSwitcher(
        modifier = Modifier.fillMaxWidth().padding(top = 15.dp),
        selectedIndex = HomeArchiveDetailFragment.getSelectedTypeIndex(state),
        onSelect = { index -> HomeArchiveDetailFragment.setSelectedTypeIndex(state, index) },
    )
}
