package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.JianKangWeiJiContent

//   健康危机
fun JianKangWeiJiItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    JianKangWeiJiContent(modifier = Modifier
        .fillMaxWidth(), bean = bean.jianKangWeiJiQinPi, flag = flag)
}
