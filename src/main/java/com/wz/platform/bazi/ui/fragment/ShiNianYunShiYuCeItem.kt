/*
 * Wraps the shiNianYunShiYuCe section of an analysis bean as one lazy-list item that draws a
 * full-width card.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.ShiNianYunShiYuCeCard

class ShiNianYunShiYuCeItem(private val bean: ArchiveAnalysisTotalBean, private val flag: Boolean) {
    @Composable
    fun composeItem(scope: LazyItemScope) {
        // The flag goes to ShiNianYunShiYuCeCard as given, and the card decides its meaning.
        ShiNianYunShiYuCeCard(Modifier.fillMaxWidth(), bean.shiNianYunShiYuCe, flag)
    }
}
