/*
 * Renders the archive management title as a full-width contact archive card inside a lazy list
 * item, using a localized string resource.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.wz.platform.home.R
import widget.ContactArchiveCard

@Composable
fun LazyItemScope.ArchiveManageTitleHolder() {
    // The 15dp side padding and 5dp vertical padding keep the card away from the list edges.
    ContactArchiveCard(
        Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 5.dp),
        stringResource(R.string.home_tools_archive_manage_title)
    )
}
