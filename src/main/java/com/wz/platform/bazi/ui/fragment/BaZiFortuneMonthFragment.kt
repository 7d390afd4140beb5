/*
 * Shows one person's fortune for a year, month by month, with five text sections per month that
 * stay locked until unlocked. The selected archive from the base class drives everything:
 * syncArchive asks the view model to load the year's data, and onPayResult re-runs the unlock
 * check. The Compose tree observes the view model's data, month index and unlock flag, and draws
 * an optional archive card, a year chip with a month strip, and a scrolling details card. Picking
 * a month, picking a year, paying or a status broadcast each re-run the unlock check, and picking
 * a year also reloads the data.
 */
package com.wz.platform.bazi.ui.fragment

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.Text as M3Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import archive.ContactArchiveCard
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.listToText
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.VellaVexBean
import com.wz.platform.bazi.ui.component.LockedContent
import com.wz.platform.bazi.ui.component.mingshu.showContent
import com.wz.platform.bazi.ui.dialog.BaZiFortuneYearSelectDialog
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.bazi.viewmodel.BaZiFortuneMonthViewModel
import com.wz.platform.common.ui.dialog.YearOrMonthUnlockPayDialog
import app.config.AppConfigHolder
import app.status.StatusDispatcher
import app.status.StatusListener
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import java.util.Calendar

class BaZiFortuneMonthFragment : BaZiPanBaseNeedPayFragment(), StatusListener {

    private val viewModel by viewModels<BaZiFortuneMonthViewModel>()

    /**
     * Read once in onCreate. It decides whether the archive card is drawn and how much top padding
     * the month row gets.
     */
    private var showTopUserInfo = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give true, so the card is shown by default.
        showTopUserInfo = arguments?.getBoolean("isShowTopUserInfoView", true) ?: true
        // Paired with removeListener in onDestroy so the dispatcher stops calling onStatusChange
        // once the fragment is destroyed.
        StatusDispatcher.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusDispatcher.getInstance().removeListener(this)
    }

    @Composable
    override fun drawContent() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this grey column all the height left over, so the details card
            // inside it can take a bounded share and scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(colorResource(BaseR.color.base_color_f5)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The month row gets 10dp of top padding without the card. With the card shown it
                // gets 0, because the card already has 15dp of padding on every side.
                var topPadding = 10.dp
                if (showTopUserInfo) {
                    showArchiveCard()
                    topPadding = 0.dp
                }

                // Nothing below the card is drawn until the data has loaded. The month row and the
                // details card share the same bean, so they stay in step.
                viewModel.liuYueYunCheng.observeAsState()?.let { bean ->
                    showMonthRow(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = topPadding, bottom = 10.dp), bean
                    )
                    // weight(1f) bounds the card's height to the space that remains, which
                    // verticalScroll needs in order to scroll instead of growing.
                    showFortuneDetails(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                            .weight(1f), bean
                    )
                }
            }
        }
    }

    @Composable
    private fun showFortuneDetails(modifier: Modifier, bean: VellaVexBean.LiuYueYunChengBean) {
        // Padding comes before verticalScroll, so the 12dp inset stays fixed around the white card
        // while the text scrolls inside it.
        Column(
            modifier = Modifier
                .then(modifier)
                .background(colorResource(BaseR.color.white), RoundedCornerShape(8.dp))
                .padding(12.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same monthIndex highlights a chip in showMonthRow, so the chip and the text
            // shown here always refer to one month.
            viewModel.monthIndex.observeAsState()?.let { monthIndex ->
                // Out-of-range month indices show nothing
                val item =
                    bean.yun_cheng.getOrNull(monthIndex) ?: return@let
                // Until the unlock check has posted a value this falls back to false, so the
                // sections first appear locked.
                val unlocked = viewModel.unlocked.observeAsState() ?: false

                // All five sections share one unlocked flag. Each section's list of strings is
                // joined by listToText before display.
                showSection(
                    modifier = Modifier.fillMaxWidth(),
                    unlocked = unlocked,
                    title = stringResource(R.string.bazi_fortune_month_total),
                    content = item.zhong_ti_yun_cheng.listToText()
                )
                showSection(
                    modifier = Modifier.fillMaxWidth(),
                    unlocked = unlocked,
                    title = stringResource(R.string.bazi_fortune_month_ganqing),
                    content = item.gan_qing_hun_yin_qing_kuang.listToText()
                )
                showSection(
                    modifier = Modifier.fillMaxWidth(),
                    unlocked = unlocked,
                    title = stringResource(R.string.bazi_fortune_month_caiyun),
                    content = item.cai_yun_fen_xi.listToText()
                )
                showSection(
                    modifier = Modifier.fillMaxWidth(),
                    unlocked = unlocked,
                    title = stringResource(R.string.bazi_fortune_month_zhangbei),
                    content = item.zhang_bei_shang_si_guan_xi.listToText()
                )
                showSection(
                    modifier = Modifier.fillMaxWidth(),
                    unlocked = unlocked,
                    title = stringResource(R.string.bazi_fortune_month_zinv),
                    content = item.zi_nv_xia_shu_guan_xi.listToText()
                )
            }
        }
    }

    @Composable
    private fun showSection(modifier: Modifier, unlocked: Boolean, title: String, content: String) {
        Column(
            modifier = Modifier.then(modifier).padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A small 3×15dp bar in the paid theme colour, drawn before each section title.
                Box(
                    modifier = Modifier
                        .size(3.dp, 15.dp)
                        .background(colorResource(BaseR.color.base_theme_color_paid), RoundedCornerShape(1.dp))
                )

                Text(
                    text = title,
                    modifier = Modifier.padding(start = 10.dp),
                    color = colorResource(BaseR.color.base_color_333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // When locked, LockedContent still receives the full text. Its pay callback leads to
            // requestUnlock, which starts the payment flow.
            if (unlocked) {
                showContent(Modifier.fillMaxWidth(), content)
            } else {
                LockedContent(
                    modifier = Modifier.fillMaxWidth(),
                    fullContent = content,
                    payCallback = { requestUnlock() }
                )
            }
        }
    }

    @Composable
    private fun showMonthRow(modifier: Modifier, bean: VellaVexBean.LiuYueYunChengBean) {
        viewModel.monthIndex.observeAsState()?.let { monthIndex ->
            val nianFen = bean.nian_fen.toString()
            // The labels keep the order of yun_cheng, so a chip's position equals the index the
            // details card looks up.
            val yueFenList = bean.yun_cheng.map { it.yue_fen }

            Row(
                modifier = Modifier.then(modifier),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The year chip is rounded only on its right side. Tapping it opens the year
                // picker.
                Box(
                    modifier = Modifier
                        .size(50.dp, 30.dp)
                        .background(
                            colorResource(BaseR.color.base_color_e5),
                            RoundedCornerShape(topStart = 0.dp, topEnd = 15.dp, bottomEnd = 15.dp, bottomStart = 0.dp)
                        )
                        .click { showYearSelectDialog() }
                ) {
                    M3Text(
                        text = nianFen,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(BaseR.color.black),
                        fontSize = 14.sp
                    )
                }

                // rememberLazyListState uses the initial index only when the state is first
                // created. For example, monthIndex 5 starts the strip with the sixth month first,
                // and a negative index starts at 0. Later index changes do not scroll the strip.
                val state = rememberLazyListState(initialFirstVisibleItemIndex = monthIndex.takeIf { it >= 0 } ?: 0)
                LazyRow(
                    modifier = Modifier
                        .height(30.dp)
                        .weight(1f)
                        .padding(start = 10.dp),
                    state = state
                ) {
                    itemsIndexed(yueFenList) { index, item ->
                        val selected = index == monthIndex

                        val backgroundColor = colorResource(if (selected) BaseR.color.base_theme_color_paid else BaseR.color.white)
                        val textColor = colorResource(if (selected) BaseR.color.white else BaseR.color.base_color_333)

                        Box(
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .width(50.dp)
                                .fillMaxHeight()
                                .background(backgroundColor, RoundedCornerShape(15.dp))
                                .click {
                                    // Stores the new month and then re-runs the unlock check for
                                    // the current archive. When no archive is selected, the check
                                    // is skipped.
                                    viewModel.monthIndex.value = index
                                    selectedArchiveLiveData.value?.let { viewModel.checkMonthUnlocked(it) }
                                }
                        ) {
                            M3Text(
                                text = item,
                                modifier = Modifier.align(Alignment.Center),
                                color = textColor,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun showArchiveCard() {
        // No archive selected means no card. Tapping the card opens the archive selector from the
        // base class.
        val model = selectedArchiveLiveData.observeAsState() ?: return
        ContactArchiveCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
                .click { openArchiveSelector() },
            archive = model
        )
    }

    /**
     * Does nothing when no archive is selected. Otherwise it asks the view model to load the month
     * data for that archive.
     */
    private fun syncArchive() {
        val model = selectedArchiveLiveData.value ?: return
        viewModel.loadLiuYueYunCheng(model)
    }

    /**
     * A changed archive reloads the month data. The unlock check here comes only from the other
     * paths below.
     */
    override fun onArchiveRefresh() {
        super.onArchiveRefresh()
        syncArchive()
    }

    /**
     * On first lazy start, the data load is requested first and then the unlock state is checked
     * for the same archive.
     */
    override fun onLazyInit() {
        super.onLazyInit()
        syncArchive()
        onPayResult()
    }

    /**
     * Any broadcast from StatusDispatcher is treated like a payment result and re-checks the
     * unlock state.
     */
    override fun onStatusChange() {
        onPayResult()
    }

    /**
     * Shared by lazy init, status changes, year changes and payment results. It does nothing when
     * no archive is selected.
     */
    override fun onPayResult() {
        val model = selectedArchiveLiveData.value ?: return
        viewModel.checkMonthUnlocked(model)
    }

    /**
     * In product group B, payment starts at once with no dialog. Otherwise a dialog offers a
     * single-month payment or a VIP route. The archive is read again when a button is tapped, and
     * it may be null. The dialog shows an empty name when no archive is selected.
     */
    private fun requestUnlock() {
        if (AppConfigHolder.instance.isProductGroupB()) {
            viewModel.payForMonth(_mActivity, selectedArchiveLiveData.value)
            return
        }
        val model = selectedArchiveLiveData.value
        val name = model?.name ?: ""
        val dialog = YearOrMonthUnlockPayDialog(_mActivity, name, true, true)
        dialog.clickPayTypeCallback = { _, _ ->
            viewModel.payForMonth(_mActivity, selectedArchiveLiveData.value)
        }
        dialog.clickPayVipCallback = { payPoint, _, _ ->
            viewModel.showVipPayment(_mActivity, payPoint)
        }
        dialog.show()
    }

    /**
     * The lowest year offered is the later of the birth year and viewModel.minYear. For example,
     * birth 1990 with minYear 2000 gives 2000. The preselected year falls back to the calendar
     * year while selectedYear is unset. The new year is stored before the reload and the unlock
     * check run.
     */
    private fun showYearSelectDialog() {
        val model = selectedArchiveLiveData.value ?: return
        val minYear = viewModel.getBirthYear(model).coerceAtLeast(viewModel.minYear)
        val maxYear = viewModel.maxYear
        val currentYear = viewModel.selectedYear.value ?: Calendar.getInstance().get(Calendar.YEAR)
        BaZiFortuneYearSelectDialog(_mActivity, minYear, maxYear, currentYear) { newYear ->
            viewModel.setSelectedYear(newYear)
            syncArchive()
            onPayResult()
        }.show()
    }
}
