/*
 * Builds a lazy-list item lambda that draws the fortune section at full width for the selected
 * type index.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

/**
 * The index is read through getSelectedTypeIndex on each composition, so it follows selections
 * written to the same state object.
 */
internal fun TypeFooterContent(
    fragment: HomeArchiveDetailFragment,
    state: MutableIntState,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderFortuneSection(
        Modifier.fillMaxWidth(),
        HomeArchiveDetailFragment.getSelectedTypeIndex(state),
    )
}
