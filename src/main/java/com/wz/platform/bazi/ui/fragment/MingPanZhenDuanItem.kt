package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.MingPanContent

//命盘诊断
fun MingPanZhenDuanItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    MingPanContent(
        modifier = Modifier.fillMaxWidth(), bean = bean.mingPanZhenDuanZongJie, flag = flag
    )
}
