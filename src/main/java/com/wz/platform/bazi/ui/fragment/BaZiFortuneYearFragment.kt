/*
 * Shows a yearly fortune reading for the selected contact archive as a Compose screen: an optional
 * archive card, a year switcher, and a list of titled analysis cards that are either shown in full
 * or locked behind payment. Every year change, whether from the arrows, the year dialog or an
 * archive switch, goes through the view model's selectedYear. The arrows, the dialog and the
 * initial load then call loadFortune followed by onPayResult, so the reading is reloaded and its
 * unlock state rechecked. Payment either buys the single current year directly in product group B
 * or opens a year-package dialog otherwise.
 */
package com.wz.platform.bazi.ui.fragment

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.account.PayDialogLauncher
import archive.ContactArchiveCard
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.listToText
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.component.LockedContent
import com.wz.platform.bazi.ui.component.mingshu.payBanner
import com.wz.platform.bazi.ui.component.mingshu.showContent
import com.wz.platform.bazi.ui.dialog.BaZiFortuneYearSelectDialog
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.bazi.viewmodel.BaZiFortuneYearViewModel
import app.config.AppConfigHolder
import java.util.Calendar
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

class BaZiFortuneYearFragment : BaZiPanBaseNeedPayFragment() {

    private val fortuneViewModel: BaZiFortuneYearViewModel by viewModels()

    /**
     * Defaults to true and is replaced in onCreate by the "isShowTopUserInfoView" argument.
     */
    private var showTopUserInfo: Boolean = true

    /**
     * Resets the selected year to the current calendar year when it falls before the new archive's
     * birth year. For example, a selected 1990 with a birth year of 1995 becomes the current year.
     * A null selection is compared as the current year.
     */
    override fun setCurrentArchive(newArchive: ContactArchive) {
        super.setCurrentArchive(newArchive)

        val minYear = fortuneViewModel.getBirthYear(newArchive)
        if ((fortuneViewModel.selectedYear.value
                ?: Calendar.getInstance().get(Calendar.YEAR)) < minYear
        ) {
            fortuneViewModel.selectedYear.value = Calendar.getInstance().get(Calendar.YEAR);
        }
    }

    override fun onArchiveRefresh() {
        super.onArchiveRefresh()

        loadFortune()
    }

    /**
     * Also called after every year change and on first load, to recheck whether the selected year
     * is unlocked for the archive. Does nothing while no archive is selected.
     */
    override fun onPayResult() {
        selectedArchiveLiveData.value?.let {
            fortuneViewModel.checkYearUnlocked(it)
        }
    }

    /**
     * Loads the reading first and then checks the unlock state, the same order the year handlers
     * use.
     */
    override fun onLazyInit() {
        super.onLazyInit()

        loadFortune()
        onPayResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to true when there are no arguments or the key is absent.
        showTopUserInfo = arguments?.getBoolean("isShowTopUserInfoView", true) ?: true
    }

    private fun loadFortune() {
        // With no archive selected, nothing is requested.
        selectedArchiveLiveData.value?.let {
            fortuneViewModel.loadLiuNianYunCheng(it)
        }
    }

    private fun onPrevYearClick() {
        // decreaseYear is given the archive, unlike increaseYear. The reload and unlock check run
        // only when it reports that the year actually changed, so a click at a bound sends no
        // request.
        if (fortuneViewModel.decreaseYear(selectedArchiveLiveData.value)) {
            loadFortune()
            onPayResult()
        }
    }

    private fun onYearPickerClick() {
        showYearSelectDialog()
    }

    private fun onNextYearClick() {
        // Same gate as the previous-year handler: nothing reloads unless increaseYear returns
        // true.
        if (fortuneViewModel.increaseYear()) {
            loadFortune()
            onPayResult()
        }
    }

    private fun onTopInfoClick() {
        openArchiveSelector()
    }

    /**
     * A locked card sends the user into the same payment path as the banner.
     */
    private fun onCardUnlockClick() {
        showYearPickerDialog()
    }

    private fun showYearPickerDialog() {
        // In product group B the dialog is skipped and the view model starts a purchase for the
        // single selected year.
        if (AppConfigHolder.instance.isProductGroupB()) {
            fortuneViewModel.payForSingleYear(_mActivity, selectedArchiveLiveData.value)
            return
        }

        // Without a selection, the dialog is offered the current calendar year. The name is empty
        // when no archive is selected.
        val selectedYear =
            fortuneViewModel.selectedYear.value ?: Calendar.getInstance().get(Calendar.YEAR)
        val displayName = selectedArchiveLiveData.value?.name.orEmpty()
        PayDialogLauncher.showYearUnlockPayDialog(
            _mActivity,
            false,
            selectedYear,
            displayName
        ) { yearIndex, yearVersion ->
            onYearPicked(yearIndex, yearVersion)
        }
    }

    private fun onYearPicked(year: Int, packageYear: String) {
        fortuneViewModel.payForYearPackage(_mActivity, selectedArchiveLiveData.value, year, packageYear)
    }

    private fun showYearSelectDialog() {
        // With no archive there is no birth year to bound the range, so no dialog is shown.
        val targetArchive = selectedArchiveLiveData.value ?: return
        // The earliest selectable year is never before the archive's birth year
        val minYear = fortuneViewModel.getBirthYear(targetArchive)
            .coerceAtLeast(fortuneViewModel.minYear)
        val maxYear = fortuneViewModel.maxYear
        val currentYear =
            fortuneViewModel.selectedYear.value ?: Calendar.getInstance().get(Calendar.YEAR)
        BaZiFortuneYearSelectDialog(
            _mActivity,
            minYear,
            maxYear,
            currentYear
        ) { onYearSelected(it) }.show()
    }

    /**
     * Not gated like the arrow handlers: any picked year is stored and then reloaded and
     * rechecked.
     */
    private fun onYearSelected(year: Int) {
        fortuneViewModel.setSelectedYear(year)
        loadFortune()
        onPayResult()
    }

    @Composable
    override fun drawContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(BaseR.color.base_color_f5))
        ) {
            if (showTopUserInfo) {
                // A null archive returns from the whole drawContent, so the year switcher and list
                // are not drawn until an archive arrives.
                val archive = selectedArchiveLiveData.observeAsState() ?: return
                ContactArchiveCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                        .click { onTopInfoClick() },
                    archive = archive
                )
            }

            // Drawn whether or not the top card is shown.
            renderYearSwitcher()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Until a reading exists, this return leaves the list area empty while the
                // switcher above stays visible.
                val yunCheng = fortuneViewModel.liuNianYunCheng.observeAsState() ?: return
                // A missing unlock value is treated as locked.
                val isCanShowContent = fortuneViewModel.unlocked.observeAsState() ?: false
                LazyColumn(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(colorResource(BaseR.color.white), shape = RoundedCornerShape(8.dp))
                        .padding(10.dp),
                    state = rememberLazyListState()
                ) {
                    // The pay banner appears as the first list item only while the year is locked.
                    if (!isCanShowContent) {
                        item {
                            payBanner(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 15.dp),
                                R.drawable.bazi_liunian_guide_pay_banner,
                                { showYearPickerDialog() }
                            )
                        }
                    }

                    // Each entry becomes one card: biao_ti is the title and the fen_xi list is
                    // joined into one text with listToText.
                    items(yunCheng.yun_cheng) { it ->
                        showYearCard(
                            Modifier.fillMaxWidth(),
                            isCanShowContent,
                            it.biao_ti,
                            it.fen_xi.listToText()
                        )
                    }
                }
            }
        }
    }

    /**
     * Puts the previous arrow on the left, the tappable year label in the centre, and the next
     * arrow on the right.
     */
    @Composable
    private fun renderYearSwitcher() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.bazi_year_change_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(29.dp)
                    .click { onPrevYearClick() }
            )

            Box(
                modifier = Modifier
                    .size(100.dp, 29.dp)
                    .align(Alignment.Center)
                    .background(Color.White, shape = RoundedCornerShape(15.dp))
                    .click { onYearPickerClick() }
            ) {
                // The label shows the selected year, or the current calendar year when there is
                // none, followed by the year suffix string.
                Text(
                    text = "${
                        fortuneViewModel.selectedYear.observeAsState() ?: Calendar.getInstance()
                            .get(Calendar.YEAR)
                    }${stringResource(R.string.hepan_pan_year)}",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }

            // Reuses the left arrow drawable rotated 180 degrees so it points the other way.
            Image(
                painter = painterResource(R.drawable.bazi_year_change_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(29.dp)
                    .rotate(180f)
                    .click { onNextYearClick() }
            )
        }
    }

    /**
     * Draws one analysis card: a small accent bar with a bold title, then either the full content
     * or the locked preview.
     */
    @Composable
    private fun showYearCard(
        modifier: Modifier,
        isCanShowContent: Boolean,
        title: String,
        content: String
    ) {
        Column(
            modifier = modifier.padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A 3 by 15 dp bar in the paid theme colour marks the start of the title.
                Box(
                    modifier = Modifier
                        .size(3.dp, 15.dp)
                        .background(
                            colorResource(BaseR.color.base_theme_color_paid),
                            RoundedCornerShape(1.dp)
                        )
                )
                androidx.compose.material.Text(
                    text = title,
                    modifier = Modifier.padding(start = 10.dp),
                    color = colorResource(BaseR.color.base_color_333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The unlock flag is shared by every card, so all cards are either open or locked
            // together.
            if (isCanShowContent) {
                showContent(Modifier.fillMaxWidth(), content)
            } else {
                // Receives the full text and a callback that opens the payment flow for the
                // selected year.
                LockedContent(
                    modifier = Modifier.fillMaxWidth(),
                    fullContent = content,
                    payCallback = { onCardUnlockClick() }
                )
            }
        }
    }
}
