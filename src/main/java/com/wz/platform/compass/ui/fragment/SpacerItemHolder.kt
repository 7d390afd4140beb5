/*
 * Holds one shared lazy-list item lambda that draws an empty, full-width box 15dp tall, so any
 * lazy list can insert the same vertical gap wherever it adds this item.
 */
package com.wz.platform.compass.ui.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItemHolder {

    // 列表中的 15dp 间距项
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(15.dp)
        )
    }

}
