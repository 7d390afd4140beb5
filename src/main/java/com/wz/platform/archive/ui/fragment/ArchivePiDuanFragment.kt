/*
 * Shows a fixed placeholder text for the archive PiDuan page through the Compose content hook of
 * the loading base fragment, with no state or data of its own.
 */
package com.wz.platform.archive.ui.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment

/**
 * 档案批断页面
 */
class ArchivePiDuanFragment : BaseLoadingComposeFragment() {
    @Composable
    override fun drawContent() {
        // The box spans the full width and pins its child to the top-start corner, so the text
        // sits at the upper left, 30 dp down.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "档案批断页面",
                modifier = Modifier.padding(top = 30.dp),
            )
        }
    }
}
