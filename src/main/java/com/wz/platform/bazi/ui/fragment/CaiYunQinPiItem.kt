package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.CaiYunQinPiContent

//财运
fun CaiYunQinPiItem(bean: ArchiveAnalysisTotalBean, fragment: BaZiMingShuFragment, flag: Boolean): @Composable LazyItemScope.() -> Unit = {
    CaiYunQinPiContent(modifier = Modifier
        .fillMaxWidth(), bean = bean.caiYunQinPi, state = fragment.viewModel.vipStatus.value == true, flag = flag)
}
