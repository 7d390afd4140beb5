/*
 * Returns a lazy-list item lambda that draws BaZiMingGeQinPiContent at full width from the bean's
 * baZiMingGeQinPi section, with flag passed through unchanged.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.BaZiMingGeQinPiContent

/**
 * Nothing is composed here; the returned lambda must run inside a LazyItemScope.
 */
fun BaZiMingGeQinPiItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    BaZiMingGeQinPiContent(
        modifier = Modifier.fillMaxWidth(),
        bean = bean.baZiMingGeQinPi,
        flag = flag
    )
}
