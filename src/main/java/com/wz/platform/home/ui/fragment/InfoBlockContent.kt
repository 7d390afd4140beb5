/*
 * Builds a lazy-list item lambda that draws a full-width banner, reading the banner URL from the
 * fragment's view model at composition.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun InfoBlockContent(
    fragment: HomeArchiveDetailFragment,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderBanner(Modifier.fillMaxWidth(), HomeArchiveDetailFragment.getViewModelOf(fragment).getBannerUrl())
}
