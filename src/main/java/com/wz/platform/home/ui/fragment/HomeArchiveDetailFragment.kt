package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.topbar.TopBar
import coil3.compose.AsyncImage
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.home.ui.dialog.ArchiveDetailBirthNotifyDialog
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.home.viewmodel.HomeArchiveDetailViewModel
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 档案详情: the archive ("archive" argument) with its BaZi and Zi Wei charts, 命书 and today's
 * fortune (a type switcher picks BaZi or Zi Wei), the feng shui card and the recommended tests.
 */
class HomeArchiveDetailFragment : BaseLoadingComposeFragment() {

    private val viewModel by viewModels<HomeArchiveDetailViewModel>()

    private val archive: ContactArchive?
        get() = arguments?.getSerializable("archive") as? ContactArchive

    override fun onLazyInit() {
        val archive = archive ?: return
        showLoading()
        viewModel.loadArchiveData(archive) { hideLoading() }
        viewModel.loadBirthdayRemind(archive)
    }

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_archive_detail_title), showBackIcon = true)
            // Read so that a finished load recomposes the page and the items read the view model again.
            val updateTime = viewModel.updateTime.observeAsState()
            val archive = archive ?: return@Column
            val typeState = remember { mutableIntStateOf(0) }
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 15.dp)) {
                item(key = "info$updateTime", content = ArchiveItemContent(this@HomeArchiveDetailFragment, archive))
                item(content = TypeTabsContent(this@HomeArchiveDetailFragment, typeState))
                item(key = "pan$updateTime", content = TypeSectionContent(this@HomeArchiveDetailFragment, typeState))
                item(key = "mingshu$updateTime", content = TypeDetailContent(this@HomeArchiveDetailFragment, typeState))
                item(key = "fortune$updateTime", content = TypeFooterContent(this@HomeArchiveDetailFragment, typeState))
                item(key = "fengshui$updateTime", content = FengShuiBlockContent(this@HomeArchiveDetailFragment))
                item(key = "banner$updateTime", content = InfoBlockContent(this@HomeArchiveDetailFragment))
                item(content = HeaderBlockContent(this@HomeArchiveDetailFragment))
                item(key = "tests$updateTime", content = StatsBlockContent(this@HomeArchiveDetailFragment))
            }
        }
    }

    @Composable
    private fun Card(modifier: Modifier, title: String?, content: @Composable () -> Unit) {
        Column(
            modifier = modifier.padding(top = 12.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            if (title != null) Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
            content()
        }
    }

    @Composable
    private fun Line(text: String) {
        Text(text = text, fontSize = 14.sp, color = Color(0xFF666666))
    }

    /** Name, gender and birth, and the birthday reminder's state (a tap opens its switch). */
    @Composable
    fun renderArchiveInfo(modifier: Modifier, archive: ContactArchive) {
        Card(modifier, "${archive.name}（${archive.genderShowStr}）") {
            Line(stringResource(R.string.home_archive_detail_solar, archive.solarBirthStr))
            Line(stringResource(R.string.home_archive_detail_lunar, archive.lunarBirthStr))
            val isOpen = viewModel.isRemindEnabled()
            val state = stringResource(if (isOpen) R.string.archive_detail_birth_notify_open else R.string.archive_detail_birth_notify_close)
            Text(
                text = stringResource(R.string.archive_detail_birth_notify_status, state),
                modifier = Modifier.click {
                    ArchiveDetailBirthNotifyDialog(requireContext(), true, isOpen) { open ->
                        viewModel.uploadBirthdayRemind(archive, open)
                    }.showDialog()
                },
                fontSize = 14.sp,
                color = Color(0xFFB88A4C),
            )
        }
    }

    /** BaZi (0) or Zi Wei (1). */
    @Composable
    fun renderTypeSwitcher(modifier: Modifier, selectedIndex: Int, onSelect: (Int) -> Unit) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            listOf(R.string.home_archive_detail_type_bazi, R.string.home_archive_detail_type_ziwei).forEachIndexed { index, name ->
                Text(
                    text = stringResource(name),
                    modifier = Modifier.click { onSelect(index) },
                    fontSize = if (index == selectedIndex) 17.sp else 15.sp,
                    fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal,
                    color = if (index == selectedIndex) Color(0xFFB88A4C) else Color(0xFF666666),
                )
            }
        }
    }

    /** The chart: the four pillars and 起运 of the 细盘 for BaZi, the twelve palaces with their main stars for Zi Wei. */
    @Composable
    fun renderVellaVexSection(modifier: Modifier, typeIndex: Int) {
        Card(modifier, stringResource(R.string.home_archive_detail_pan)) {
            if (typeIndex == 0) {
                viewModel.getBaZiPan()?.pan?.let {
                    Line(stringResource(R.string.home_archive_detail_bazi, it.siZhu.joinToString(" ") { zhu -> zhu.ganZhi }))
                    it.qiYun?.let { qiYun -> Line(qiYun) }
                } ?: Line(stringResource(R.string.home_archive_detail_loading))
                viewModel.getFengShui()?.selfInfo?.let { Line(stringResource(R.string.home_archive_detail_sheng_xiao, it.shengXiao)) }
            } else {
                val gongs = viewModel.getSanHePan()?.gongs
                if (gongs == null) Line(stringResource(R.string.home_archive_detail_loading))
                gongs?.forEach { (name, stars) -> Line("$name：${stars.joinToString("、")}") }
            }
        }
    }

    /** 命书: the chapters of the BaZi reading, or the Zi Wei chart's 命宫, 身宫 and 五行局. */
    @Composable
    fun renderMingShuSection(modifier: Modifier, typeIndex: Int) {
        Card(modifier, stringResource(R.string.home_archive_detail_ming_shu)) {
            if (typeIndex == 0) {
                val (bean, error) = viewModel.getBaZiMingShu()
                if (bean != null) {
                    Line(
                        listOf(
                            bean.mingPanZhenDuanZongJie.title, bean.mingZhuXingGeTeDian.title, bean.baZiMingGeQinPi.title,
                            bean.yinYuanQinPi.title, bean.shiYeQinPi.title, bean.caiYunQinPi.title,
                            bean.jianKangWeiJiQinPi.title, bean.jiaTingQinPi.title, bean.guiRenXiaoRenQinPi.title,
                            bean.daYunZongLun.title, bean.shiNianYunShiYuCe.title, bean.mingGongJieXi.title,
                            bean.shiShenJieXi.title, bean.diShiMiMi.title,
                        ).joinToString("、")
                    )
                } else {
                    Line(error ?: stringResource(R.string.home_archive_detail_loading))
                }
            } else {
                viewModel.getElreVanData()?.let {
                    Line(stringResource(R.string.home_archive_detail_ming_gong, it.mingGong.orEmpty()))
                    Line(stringResource(R.string.home_archive_detail_shen_gong, it.shenGong.orEmpty()))
                    Line(stringResource(R.string.home_archive_detail_wu_xing_ju, it.wuXingJu.orEmpty()))
                } ?: Line(stringResource(R.string.home_archive_detail_loading))
            }
        }
    }

    /** Today's fortune of the archive (the same for both types). */
    @Composable
    fun renderFortuneSection(modifier: Modifier, typeIndex: Int) {
        Card(modifier, stringResource(R.string.home_archive_detail_fortune)) {
            viewModel.getBaZiFortune()?.today?.let {
                Line(stringResource(R.string.home_archive_detail_fortune_score, it.score_today))
                Line(stringResource(R.string.home_archive_detail_lucky_color, it.color))
                Line(stringResource(R.string.home_archive_detail_lucky_num, it.num))
                Line(it.commentary)
            } ?: Line(stringResource(R.string.home_archive_detail_loading))
        }
    }

    /** The feng shui part's sections by name; its content is read (and unlocked) on the feng shui page. */
    @Composable
    fun renderFengShuiCard(modifier: Modifier, result: MllResultData?) {
        val fengShui = result?.fengShuiKaiYun ?: return
        Card(modifier, fengShui.title) {
            Line(fengShui.content.joinToString("、") { it.title })
            Text(
                text = stringResource(R.string.home_archive_detail_more),
                modifier = Modifier.click { HomeIntentHelper.goFengShuiKaiYun(requireContext(), archive) },
                fontSize = 14.sp,
                color = Color(0xFFB88A4C),
            )
        }
    }

    @Composable
    fun renderBanner(modifier: Modifier, url: String?) {
        if (url == null) return
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier.padding(top = 12.dp).height(90.dp),
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    fun renderQuestionSection(modifier: Modifier) {
        Text(
            text = stringResource(R.string.home_archive_detail_questions),
            modifier = modifier.padding(top = 15.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF333333),
        )
    }

    @Composable
    fun renderRecommendList(modifier: Modifier, list: List<MelteRioScSingleQuestionInfo>) {
        Column(modifier = modifier.padding(bottom = 20.dp)) {
            list.forEach {
                Card(Modifier.fillMaxWidth(), it.name) {
                    Line(it.description)
                    Line(stringResource(R.string.home_archive_detail_test_count, it.test_count))
                }
            }
        }
    }

    companion object {
        fun getViewModelOf(fragment: HomeArchiveDetailFragment): HomeArchiveDetailViewModel = fragment.viewModel

        fun getSelectedTypeIndex(state: MutableIntState): Int = state.intValue

        fun setSelectedTypeIndex(state: MutableIntState, index: Int) {
            state.intValue = index
        }
    }
}
