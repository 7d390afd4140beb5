package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.ShiShenDiShiContent

//十神解析
fun ShiShenDiShiItem(bean: ArchiveAnalysisTotalBean, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    ShiShenDiShiContent(modifier = Modifier.fillMaxWidth(), shiShenBean = bean.shiShenJieXi, diShiMiMiBean = bean.diShiMiMi, flag = flag)
}
