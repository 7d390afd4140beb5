package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.MingZhuXingGeContent

//  命主性格
fun MingZhuXingGeItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    MingZhuXingGeContent(
        modifier = Modifier.fillMaxWidth(),
        bean = bean.mingZhuXingGeTeDian,
        flag = flag
    )
}
