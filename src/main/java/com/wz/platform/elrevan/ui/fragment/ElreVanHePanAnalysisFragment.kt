package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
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
import app.evvivio.MingPanLoader
import app.region2.ContactArchiveManager
import app.telsatra.pay.TelsatraPayHelper
import app.topbar.TopBar
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.elrevan.R as ElrevanR
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 合盘分析：the two charts of a relation archive side by side (命宫, 身宫, 五行局 and the 夫妻宫's
 * stars, from the chart algorithm) and how their bureaus' elements meet. The relation must have the
 * analysis unlocked ("elrevan_telsatra_analysis"); otherwise it offers the unlock.
 */
class ElreVanHePanAnalysisFragment : BaseLoadingComposeFragment() {

    private val chartsData = MutableLiveData<Pair<ElreVanDataBean, ElreVanDataBean>>()
    private val unlockedData = MutableLiveData(false)

    private val archive1 get() = arguments?.getSerializable("archive1") as ContactArchive?
    private val archive2 get() = arguments?.getSerializable("archive2") as ContactArchive?
    private val relationArchive get() = ContactArchiveManager.getInstance().getRelationById(arguments?.getString("relationArchiveId") ?: "")

    override fun onLazyInit() {
        super.onLazyInit()
        refreshUnlocked()
        val a = archive1 ?: return
        val b = archive2 ?: return
        showLoading()
        MingPanLoader.fetchMingPanDetail(a.name, a.apiRequestGenderStr, a.professionalPanApiRequestBirthdayStr) { first ->
            MingPanLoader.fetchMingPanDetail(b.name, b.apiRequestGenderStr, b.professionalPanApiRequestBirthdayStr) { second ->
                hideLoading()
                if (first != null && second != null) chartsData.value = first to second
            }
        }
    }

    private fun refreshUnlocked() {
        unlockedData.value = relationArchive?.let { TelsatraPayHelper.getInstance().canUseRelationService(it, "elrevan_telsatra_analysis") } ?: false
    }

    private fun unlock() {
        val relation = relationArchive ?: return
        TelsatraPayHelper.getInstance().payForRelationService(_mActivity, relation, "elrevan_telsatra_analysis", { refreshUnlocked() })
    }

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5))) {
            TopBar(title = stringResource(ElrevanR.string.elrevan_hepan_analysis_title), modifier = Modifier.fillMaxWidth())
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(10.dp)) {
                if (unlockedData.observeAsState() != true) {
                    Text(stringResource(ElrevanR.string.elrevan_hepan_analysis_locked), fontSize = 15.sp, color = colorResource(R.color.base_color_333),
                        modifier = Modifier.padding(10.dp))
                    Text(stringResource(ElrevanR.string.elrevan_hepan_analysis_unlock), color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().background(colorResource(ElrevanR.color.color_3D60CD), RoundedCornerShape(22.dp))
                            .click { unlock() }.padding(vertical = 11.dp))
                    return@Column
                }
                val (first, second) = chartsData.observeAsState() ?: return@Column
                PersonCard(archive1?.name.orEmpty(), first)
                PersonCard(archive2?.name.orEmpty(), second)
                Text(elementMeeting(first.wuXingJu, second.wuXingJu), fontSize = 15.sp, color = colorResource(ElrevanR.color.color_373A40),
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp))
            }
        }
    }

    @Composable
    private fun PersonCard(name: String, data: ElreVanDataBean) {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) {
            Text(name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = colorResource(ElrevanR.color.color_3D60CD))
            val spouse = data.gongList?.firstOrNull { it.name?.startsWith("夫妻") == true }
            listOf(
                "命宫" to data.mingGong, "身宫" to data.shenGong, "五行局" to data.wuXingJu,
                "夫妻宫" to spouse?.mainStars?.joinToString(" "),
            ).forEach { (title, value) ->
                Text("$title：${value.orEmpty()}", fontSize = 15.sp, color = colorResource(ElrevanR.color.color_373A40), modifier = Modifier.padding(top = 6.dp))
            }
        }
    }

    companion object {
        private const val ELEMENTS = "水木火土金"

        /** How two bureaus' elements (水二局 ... 火六局) meet: alike, one feeding the other (水→木→火→土→金→水), or one checking the other. */
        fun elementMeeting(ju1: String?, ju2: String?): String {
            val a = ju1?.firstOrNull()?.let { ELEMENTS.indexOf(it) } ?: -1
            val b = ju2?.firstOrNull()?.let { ELEMENTS.indexOf(it) } ?: -1
            if (a < 0 || b < 0) return ""
            val x = ELEMENTS[a]
            val y = ELEMENTS[b]
            return when (b) {
                a -> "两人同为${x}局，性情相近，步调一致。"
                (a + 1) % 5 -> "${x}生${y}，前者滋养后者，相生相助。"
                (a + 4) % 5 -> "${y}生${x}，后者滋养前者，相生相助。"
                (a + 2) % 5 -> "${x}克${y}，前者易压过后者，宜多体谅。"
                else -> "${y}克${x}，后者易压过前者，宜多体谅。"
            }
        }
    }
}
