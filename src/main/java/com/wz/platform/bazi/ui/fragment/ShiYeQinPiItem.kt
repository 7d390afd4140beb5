package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.ShiYeQinPiContent

/**
 * 事业
 */
fun ShiYeQinPiItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    ShiYeQinPiContent(modifier = Modifier
        .fillMaxWidth(), bean = bean.shiYeQinPi, flag =flag)
}
