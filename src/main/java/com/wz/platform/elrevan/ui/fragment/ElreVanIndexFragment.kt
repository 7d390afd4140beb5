package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import app.calendar.ElreVanNavigator
import app.evvivio.MingPanLoader
import app.topbar.TopBar
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import com.wz.platform.elrevan.R as ElrevanR
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 紫微斗数首页：the selected archive with its chart's 命宫, 身宫 and 五行局 (from the chart algorithm)
 * and its natal chart, and the ways on: the chart, the reading, pairing and the classroom.
 * Tapping the archive picks another.
 */
class ElreVanIndexFragment : CommonNeedArchiveFragment() {

    private val summaryData = MutableLiveData<ElreVanDataBean>()

    override fun onLazyInit() {
        super.onLazyInit()
        selectedArchiveLiveData.value?.let { loadSummary(it) }
    }

    override fun onArchiveSelected(newArchive: ContactArchive) {
        super.onArchiveSelected(newArchive)
        summaryData.value = null
        loadSummary(newArchive)
    }

    private fun loadSummary(archive: ContactArchive) {
        MingPanLoader.fetchMingPanDetail(archive.name, archive.apiRequestGenderStr, archive.professionalPanApiRequestBirthdayStr) { data ->
            // a late answer for an archive no longer shown is dropped
            if (data != null && selectedArchiveLiveData.value === archive) summaryData.value = data
        }
    }

    @Composable
    override fun drawContent() {
        val archive = selectedArchiveLiveData.observeAsState()
        Column(modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5))) {
            TopBar(title = stringResource(ElrevanR.string.elrevan_index_title), modifier = Modifier.fillMaxWidth())
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(10.dp)) {
                Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).click { openArchiveSelector() }.padding(12.dp)) {
                    if (archive == null) {
                        Text(stringResource(ElrevanR.string.elrevan_index_no_archive), fontSize = 15.sp, color = colorResource(ElrevanR.color.color_3D60CD))
                    } else {
                        Text(archive.name, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = colorResource(R.color.base_color_333))
                        Text("${archive.genderShowStr} ${archive.solarBirthStr}", fontSize = 13.sp, color = colorResource(R.color.base_color_999),
                            modifier = Modifier.padding(top = 4.dp))
                        summaryData.observeAsState()?.let { summary ->
                            Text("命宫：${summary.mingGong.orEmpty()}  身宫：${summary.shenGong.orEmpty()}  ${summary.wuXingJu.orEmpty()}",
                                fontSize = 15.sp, color = colorResource(ElrevanR.color.color_373A40), modifier = Modifier.padding(top = 8.dp))
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Entry(ElrevanR.string.elrevan_index_vellavex, Modifier.weight(1f)) { ElreVanNavigator.startVellaVex(_mActivity, archive) }
                    Entry(ElrevanR.string.elrevan_index_analysis, Modifier.weight(1f)) { ElreVanNavigator.startAnalysisActivity(_mActivity, archive) }
                    Entry(ElrevanR.string.elrevan_index_hepan, Modifier.weight(1f)) { ElreVanNavigator.startHePan(_mActivity) }
                    Entry(ElrevanR.string.elrevan_index_classroom, Modifier.weight(1f)) { ElreVanNavigator.startClassroom(_mActivity) }
                }
                ElreVanPanChart(archive, ElreVanPanChartMode.SAN_HE)
            }
        }
    }

    @Composable
    private fun Entry(title: Int, modifier: Modifier, onClick: () -> Unit) {
        Text(stringResource(title), fontSize = 14.sp, color = Color.White, textAlign = TextAlign.Center,
            modifier = modifier.background(colorResource(ElrevanR.color.color_3D60CD), RoundedCornerShape(8.dp)).click { onClick() }.padding(vertical = 12.dp))
    }
}
