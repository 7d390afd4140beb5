/*
 * Builds a lazy-list item lambda that draws the fragment's recommend list at full width, reading
 * the list from its view model at composition.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun StatsBlockContent(
    fragment: HomeArchiveDetailFragment,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderRecommendList(Modifier.fillMaxWidth(), HomeArchiveDetailFragment.getViewModelOf(fragment).getRecommendList())
}
