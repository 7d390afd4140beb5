package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.YinYuanQinPiContent

/**
 * 姻缘
 */
fun YinYuanQinPiItem(bean: ArchiveAnalysisTotalBean, flag: Boolean, extraFlag: Boolean): @Composable LazyItemScope.() -> Unit = {
    YinYuanQinPiContent(modifier = Modifier.fillMaxWidth(), bean = bean.yinYuanQinPi,
        flag = flag || extraFlag
    )
}
