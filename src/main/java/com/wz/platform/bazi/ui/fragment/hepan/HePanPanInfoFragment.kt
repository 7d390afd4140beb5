package com.wz.platform.bazi.ui.fragment.hepan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.topbar.TopBar
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.R
import com.wz.platform.bazi.viewmodel.HePanPanInfoViewModel
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 合盘: the charts of the two archives handed in ("archive1", "archive2"), the man's first when
 * one of them is male.
 */
class HePanPanInfoFragment : BaseComposeFragment() {

    private val viewModel by viewModels<HePanPanInfoViewModel>()
    private val panInfo = MutableLiveData<HePanPanInfoBean?>()

    override fun onLazyInit() {
        val archive1 = arguments?.getSerializable("archive1") as? ContactArchive ?: return
        val archive2 = arguments?.getSerializable("archive2") as? ContactArchive ?: return
        val swap = !archive1.isMale && archive2.isMale
        viewModel.requestPanInfo(if (swap) archive2 else archive1, if (swap) archive1 else archive2) { panInfo.value = it }
    }

    @Composable
    override fun drawContent() {
        val bean = panInfo.observeAsState()
        Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.bazi_hepan_title), showBackIcon = true)
            if (bean == null) {
                Text(text = "加载中…", modifier = Modifier.padding(15.dp), color = Color(0xFF999999))
            } else {
                listOfNotNull(bean.personA, bean.personB).forEach { PersonPan(it) }
            }
        }
    }

    @Composable
    private fun PersonPan(pan: MingPanDataBean) {
        Column(Modifier.fillMaxWidth().padding(15.dp, 12.dp, 15.dp, 0.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp)) {
            Text(text = pan.name, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
            Text(text = "八字：${pan.yearPillar} ${pan.monthPillar} ${pan.dayPillar} ${pan.hourPillar}", fontSize = 14.sp, color = Color(0xFF666666))
            Text(text = "五行：${pan.wuXing.joinToString(" ")}", fontSize = 14.sp, color = Color(0xFF666666))
            Text(text = "日主：${pan.dayMaster}", fontSize = 14.sp, color = Color(0xFF666666))
        }
    }
}
