package com.wz.platform.bazi.ui.fragment.vellavex

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import archive.ArchiveCalendarCard
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.viewmodel.BaZiPanBaseViewModel
import com.wz.platform.bazi.viewmodel.BaZiPanXiPanViewModel
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import java.util.Calendar

/**
 * 大运流年: each 大运 of the archive (干支, first year, age, its 十神) with the ten 流年 in it, the
 * current year marked. [renderPayGuide] wraps the chart, so a host app can put its own guide in
 * its place; [isPayGuideEnabled] adds the link to the paid 流年 reading below it.
 */
open class BaZiPanDaYunPanFragment : BaZiPanBaseWithAnalysisFragment() {

    private val viewModel: BaZiPanXiPanViewModel by viewModels()
    private val panData = MutableLiveData<VellaVexDataXiPanBean>()

    override fun getBaseViewModel(): BaZiPanBaseViewModel = viewModel

    open fun isPayGuideEnabled(): Boolean = true

    override fun initData() {
        super.initData()
        requestData()
    }

    override fun requestData() {
        val archive = getArchive().value ?: return
        showLoading()
        viewModel.loadPanByTime(archive, archive.birthday) {
            panData.value = it
            hideLoading()
        }
    }

    @Composable
    open fun renderPayGuide(modifier: Modifier) {
        renderPanContent(modifier)
    }

    @Composable
    open fun renderPanContent(modifier: Modifier) {
        val data = panData.observeAsState() ?: return
        val year = Calendar.getInstance().get(Calendar.YEAR)
        Column(modifier) {
            data.pan.daYun.forEach { daYun ->
                Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(10.dp)) {
                    Text(
                        daYun.ganZhi + "  " + (daYun.zhuXing ?: "") + "  " + daYun.year + "  " + (daYun.age ?: ""),
                        color = Color(0xFF373A40), fontSize = 15.sp
                    )
                    Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 6.dp)) {
                        daYun.liuNian.orEmpty().forEach { liuNian ->
                            val now = liuNian.year == year
                            Column(
                                Modifier.padding(end = 6.dp)
                                    .background(if (now) Color(0xFFE9EEFE) else Color(0xFFF8F8FA), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(liuNian.ganZhi, color = Color(0xFF373A40), fontSize = 13.sp)
                                Text("${liuNian.year}", color = Color(0xFF9196A1), fontSize = 10.sp)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun ContentView() {
        val archive = getArchive().observeAsState()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(10.dp)) {
            archive?.let { ArchiveCalendarCard(Modifier.fillMaxWidth(), it, showSwitch = true, onClick = { onArchiveClick() }) }
            renderPayGuide(Modifier.fillMaxWidth())
            if (isPayGuideEnabled()) {
                Text(
                    stringResource(R.string.pan_dayun_go_liunian_analysis),
                    color = Color(0xFFCE994F), fontSize = 14.sp,
                    modifier = Modifier.padding(top = 12.dp).click { BaZiIntentHelper.openBaZiPage(_mActivity, getArchive().value, 3) }
                )
            }
        }
    }
}
