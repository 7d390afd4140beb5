/*
 * Builds a lazy-list item lambda that draws the fragment's question section at full width, with no
 * data of its own.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun HeaderBlockContent(
    fragment: HomeArchiveDetailFragment,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderQuestionSection(Modifier.fillMaxWidth())
}
