package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.wz.platform.base.R as BaseR
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.bazi.viewmodel.BaZiFortuneDailyViewModel
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 日运: the archive's fortune of today (scores, lucky items, comment), the day's 宜/忌, the week's
 * reading and the day's hours. isEmbedded: hosted by another module's pager (BaZiPanService.createFragment);
 * the page is the same.
 */
class BaZiFortuneDailyFragment(@Suppress("UNUSED_PARAMETER") isEmbedded: Boolean = false) : BaZiPanBaseNeedPayFragment() {

    private val viewModel by viewModels<BaZiFortuneDailyViewModel>()

    override fun onLazyInit() {
        super.onLazyInit()
        loadFortune()
    }

    override fun onArchiveRefresh() {
        super.onArchiveRefresh()
        loadFortune()
    }

    private fun loadFortune() {
        val archive = selectedArchiveLiveData.value ?: return
        showLoading()
        viewModel.getFortuneData(archive) { hideLoading() }
    }

    @Composable
    override fun drawContent() {
        Column(Modifier.fillMaxSize().background(colorResource(BaseR.color.base_color_f5)).verticalScroll(rememberScrollState())) {
            viewModel.updateTime.observeAsState() ?: return@Column
            viewModel.today?.let { today ->
                Section(stringResource(R.string.bazi_fortune_daily_today, today.date, today.ganZhi), listOf(
                    stringResource(R.string.bazi_fortune_daily_scores, today.score_today, today.score_emotion, today.score_career, today.score_wealth),
                    stringResource(R.string.bazi_fortune_daily_lucky, today.color, today.food, today.num, today.cai_wei),
                    today.commentary,
                ))
            }
            viewModel.belneTor?.let { day ->
                Section(stringResource(R.string.bazi_fortune_daily_almanac, day.lunarDateStr), listOf(
                    stringResource(R.string.bazi_fortune_daily_yi, day.yidata.toString()),
                    stringResource(R.string.bazi_fortune_daily_ji, day.jidata.toString()),
                ))
            }
            viewModel.week?.let { week ->
                Section("${week.title} ${week.dateRange}", listOf(stringResource(R.string.bazi_fortune_daily_week_score, week.score), week.comment) +
                    week.days.map { "${it.title}：${it.dec}" })
            }
            viewModel.hoursOmen?.let { hours ->
                Section(stringResource(R.string.bazi_fortune_daily_hours), hours.list.map { "${it.name} ${it.ganZhi} ${it.luck}" })
            }
        }
    }

    @Composable
    private fun Section(title: String, lines: List<String>) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp)
                .background(colorResource(BaseR.color.white), RoundedCornerShape(8.dp)).padding(12.dp)
        ) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = colorResource(BaseR.color.base_color_333))
            lines.filter { it.isNotEmpty() }.forEach {
                Text(it, fontSize = 14.sp, color = colorResource(BaseR.color.base_color_666), modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}
