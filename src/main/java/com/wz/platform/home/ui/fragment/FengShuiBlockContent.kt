/*
 * Builds a lazy-list item lambda that draws the fragment's feng shui card at full width.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The view model is fetched each time the item composes, not when the lambda is built.
 */
internal fun FengShuiBlockContent(
    fragment: HomeArchiveDetailFragment,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderFengShuiCard(Modifier.fillMaxWidth(), HomeArchiveDetailFragment.getViewModelOf(fragment).getFengShui())
}
