/*
 * Builds a lazy-list item lambda that draws one contact archive at full width by passing it to the
 * fragment's renderArchiveInfo.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.archive.bean.ContactArchive

/**
 * The archive is captured when the lambda is built, so showing a different archive needs a new
 * lambda.
 */
internal fun ArchiveItemContent(
    fragment: HomeArchiveDetailFragment,
    archive: ContactArchive,
): @Composable LazyItemScope.() -> Unit = {
    fragment.renderArchiveInfo(Modifier.fillMaxWidth(), archive)
}
