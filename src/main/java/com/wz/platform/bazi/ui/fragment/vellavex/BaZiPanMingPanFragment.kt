package com.wz.platform.bazi.ui.fragment.vellavex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import archive.ArchiveCalendarCard
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.bazi.ui.component.vellavex.GanZhiRelationTips
import com.wz.platform.bazi.ui.component.vellavex.VellaVexSingleLineTable
import com.wz.platform.bazi.viewmodel.BaZiPanBaseViewModel
import com.wz.platform.bazi.viewmodel.BaZiPanXiPanViewModel
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 命盘: the natal chart of the archive - the four pillars' lines (十神, 干支, 藏干, 纳音, 自坐, 神煞 as the
 * chart settings show them), the 合/冲 among them and when luck begins.
 */
open class BaZiPanMingPanFragment : BaZiPanBaseWithAnalysisFragment() {

    private val viewModel: BaZiPanXiPanViewModel by viewModels()
    private val panData = MutableLiveData<VellaVexDataXiPanBean>()
    private val lines = MutableLiveData<List<VellaVexSingleLineData>>()

    override fun getBaseViewModel(): BaZiPanBaseViewModel = viewModel

    override fun initData() {
        super.initData()
        requestData()
    }

    override fun requestData() {
        val archive = getArchive().value ?: return
        showLoading()
        viewModel.loadPanByTime(archive, archive.birthday) {
            lines.value = viewModel.buildSingleLines(0)
            panData.value = it
            (_mActivity as? BaZiCommonPagerActivity)?.updateTitleAndInfo()
            hideLoading()
        }
    }

    @Composable
    override fun ContentView() {
        val archive = getArchive().observeAsState()
        val data = panData.observeAsState()
        val dataList = lines.observeAsState()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(10.dp)) {
            archive?.let { ArchiveCalendarCard(Modifier.fillMaxWidth(), it, showSwitch = true, onClick = { onArchiveClick() }) }
            if (data != null && dataList != null) {
                VellaVexSingleLineTable(Modifier.fillMaxWidth().padding(top = 10.dp), dataList)
                GanZhiRelationTips(
                    Modifier.fillMaxWidth().padding(top = 10.dp),
                    viewModel.isItemShown(VellaVexLineInfoEnum.LINE_TIPS_TIAN_GAN.flag),
                    viewModel.isItemShown(VellaVexLineInfoEnum.LINE_TIPS_DI_ZHI.flag),
                    data.pan, null, null, null, null, null,
                    { showAnalysis(5, data.pan.tianGanTuShi.map { (it.title ?: "") + (it.content ?: "") } + data.pan.diZhiTuShi.map { (it.title ?: "") + (it.content ?: "") }) }
                )
                Text(data.pan.qiYun ?: "", color = Color(0xFF9196A1), fontSize = 12.sp, modifier = Modifier.padding(top = 10.dp))
            }
        }
    }
}
