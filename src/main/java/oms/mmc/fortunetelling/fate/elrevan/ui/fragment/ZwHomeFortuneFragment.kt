/*
 * Shows a daily fortune screen for the contact archive picked in ContactArchiveManager: with no
 * archive it prompts the user to add one, and otherwise it shows the archive header, a
 * today/tomorrow tab switch and a scrolling list of fortune cards. The selected archive lives in
 * archiveLiveData and is refreshed on first lazy init, after the add-archive screen returns, and
 * on every selection-change callback; each refresh calls loadArchive, which asks the view model
 * for fortune data behind a loading indicator. The Compose tree observes archiveLiveData and the
 * view model's updateTime, so new data recomposes the screen. The listener is registered in
 * onViewCreated and removed in onDestroyView, so it exists only while the view does. Tomorrow's
 * content is shown only when unlocked or on the test channel; otherwise a pay guide opens the same
 * one-yuan payment flow used by the sign-in card.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.isSameDay
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import oms.mmc.actresult.core.findResultApi
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.view.ZwGuidePayView
import oms.mmc.fortunetelling.fate.elrevan.viewmodel.ZwHomeFortuneViewModel
import app.topbar.TopBar
import app.resources.getColor
import app.resources.getResString
import app.ui.compose.CalendarCard
import app.ui.compose.SignInCard
import app.ui.compose.TodayFortuneCard
import app.region2.ContactArchiveManager
import app.status.PaidStatusManager
import java.util.Calendar

class ZwHomeFortuneFragment : BaseLoadingComposeFragment(),
    ContactArchiveManager.SelectionListener {

    /**
     * Holds the fortune data that the composables read (todayFortune, tomorrowFortune,
     * lingQianData, price, updateTime) and runs the payment flow.
     */
    private val viewModel by viewModels<ZwHomeFortuneViewModel>()

    /**
     * The currently selected archive, where null means none is selected. Every writer assigns it
     * straight from ContactArchiveManager.getSelectedArchive(), and drawContent, ArchiveHeader and
     * loadArchive read it.
     */
    private val archiveLiveData = MutableLiveData<ContactArchive>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with addSelectionListener in onViewCreated, so selection callbacks cannot arrive
        // after the view, and the LiveData it drives, has been torn down.
        ContactArchiveManager.getInstance().removeSelectionListener(this)
    }

    @Composable
    override fun drawContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F5F5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val titleText = stringResource(id = R.string.zw_tu_today_fortune)
            TopBar(modifier = Modifier.fillMaxWidth(),
                title = titleText,
                showBackIcon = true,
                titleColor = getColor(R.color.zw_base_color),
                backgroundColor = getColor(R.color.app_base_white_color)
            )

            // weight(1f) gives this column all the height left below the TopBar, which the
            // weighted FortuneContent then fills.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The returned value is discarded; the call is made so that a change to updateTime
                // recomposes this scope and the fortune fields read further down are fetched
                // again.
                viewModel.updateTime.observeAsState()
                // archiveLiveData is observed here as well, so a changed or cleared archive
                // recomposes this branch.
                archiveLiveData.observeAsState()
                // A null archive shows only the add prompt. The tabs and their remembered state
                // are left out of composition entirely in that case.
                if (archiveLiveData.value == null) {
                    // 当前无档案, 添加档案提示.
                    AddArchivePrompt(Modifier.fillMaxWidth())
                } else {
                    // 顶部Header
                    ArchiveHeader(Modifier.fillMaxWidth())
                    // Tab index: 0 is today and 1 is tomorrow. It is remembered inside the archive
                    // branch, so when the archive becomes null and then returns, the slot is
                    // recreated and the screen starts on the today tab again.
                    var selected by remember { mutableIntStateOf(0) }
                    // 今日/明日能量切换
                    EnergyTabs(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp),
                        selected = selected,
                        onChangeSelected = { selected = it })
                    // weight(1f) bounds the lazy list's height, so its cards scroll inside the
                    // remaining space instead of growing the column.
                    FortuneContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                            .weight(1f),
                        selected = selected
                    )
                } // 已经有存档
            }
        }
    }

    @Composable
    private fun ArchiveHeader(modifier: Modifier = Modifier) {
        Row(
            modifier = modifier
                .background(Color.White, RoundedCornerShape(6.dp))
                .padding(15.dp)
        ) {
            // Returns before any child is drawn, so with no archive the white row shows no avatar
            // or text.
            val archive = archiveLiveData.value ?: return
            Image(
                painter = painterResource(
                    id = if (archive.isMale) {
                        R.drawable.ic_user_male_def
                    } else {
                        R.drawable.ic_user_female_def
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(55.dp)
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = archive.name,
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        modifier = Modifier.padding(start = 30.dp),
                        text = archive.genderShowStr,
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // The localized birthday label is followed directly by the solar birth string,
                // with no separator added here.
                Text(
                    modifier = Modifier.padding(top = 5.dp),
                    text = stringResource(id = R.string.ep_tu_birthday) + archive.solarBirthStr,
                    color = Color(0xFF666666),
                    fontSize = 14.sp
                )
            }
        }
    }

    @Composable
    private fun AddArchivePrompt(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.padding(top = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(top = 10.dp),
                text = stringResource(id = R.string.zw_tu_add_tip),
                color = Color.Black,
                fontSize = 15.sp
            )
            Box(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(200.dp, 44.dp)
                    .background(colorResource(id = R.color.zw_base_color), RoundedCornerShape(22.dp))
                    .click {
                        // 点击添加档案
                        openAddArchive()
                    }
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "立即添加",
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }

    @Composable
    private fun FortuneContent(
        modifier: Modifier,
        selected: Int
    ) {
        // 明日能量未解锁时显示付费引导
        var showFortune = selected == 0
        // Any one of these grants is enough to show tomorrow's content. For example, selected=1,
        // locked and not the test channel leaves showFortune false, so the GuideBanner is shown.
        // Tab 0 never consults showFortune.
        if (PaidStatusManager.getInstance().isUnlocked()) {
            showFortune = true
        }
        if (AppCheckConfig.isAppCheckEnabled() && ChannelHelper.isAppTestChannel) {
            showFortune = true
        }
        if (selected == 0) {
            // If today's data has not loaded yet, nothing is drawn below the tabs until a
            // recomposition brings it.
            val energyData = viewModel.todayFortune ?: return
            val calendarR = Calendar.getInstance()
            TodayFortuneList(
                modifier = modifier,
                bean = energyData,
                calendar = calendarR
            )
        } else {
            if (showFortune) {
                val energyData = viewModel.tomorrowFortune ?: return
                val calendarR = Calendar.getInstance()
                // Shifts the date one day ahead. buildFortuneItems then finds that isSameDay is
                // false and leaves out the sign card, and the CalendarCard shows tomorrow's date.
                calendarR.add(Calendar.DATE, 1)
                TodayFortuneList(
                    modifier = modifier,
                    bean = energyData,
                    calendar = calendarR
                )
            } else {
                // Makes the banner scroll when its fixed aspect-ratio height is taller than the
                // space left below the tabs.
                Column(
                    modifier = modifier.verticalScroll(rememberScrollState())
                ) {
                    GuideBanner(Modifier.fillMaxWidth())
                }
            }
        }
    }

    @Composable
    private fun TodayFortuneList(
        modifier: Modifier,
        bean: BaZiFortuneInfoBean.TodayBean,
        calendar: Calendar
    ) {
        LazyColumn(
            modifier = modifier
        ) {
            // Passes the fragment explicitly so the item lambdas can reach its view model and
            // activity from inside the LazyListScope extension.
            buildFortuneItems(calendar, bean, this@ZwHomeFortuneFragment)
        }
    }

    /**
     * Emits the cards in a fixed order: the fortune card, then the sign card for today only, then
     * the calendar card.
     */
    private fun LazyListScope.buildFortuneItems(
        calendar: Calendar,
        bean: BaZiFortuneInfoBean.TodayBean,
        fragment: ZwHomeFortuneFragment
    ) {
        item {
            TodayFortuneCard(
                modifier = Modifier
                    .fillMaxWidth(),
                todayBean = bean
            )
        }
        // Computed once per list build from the calendar passed in. The today tab passes the
        // current instant, so this is true there, and the tomorrow tab's +1 day makes it false.
        val isToday = calendar.isSameDay(Calendar.getInstance())
        if (isToday) {
            // 仅当天显示签文
            item {
                // Read inside the item, so a null value simply leaves the sign slot empty, with no
                // placeholder.
                val jieQian = fragment.viewModel.lingQianData
                if (jieQian != null) {
                    // The card needs both values. If the price is null, the item renders nothing
                    // even when jieQian exists.
                    val body = fragment.viewModel.price ?: return@item
                    // Its click starts the same showOneYuanAnalysisPay flow that GuideBanner's pay
                    // button uses through onPayClick.
                    SignInCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        qianBean = jieQian,
                        price = body,
                        clickCallback = {
                            // 点击的事件
                            fragment.viewModel.showOneYuanAnalysisPay(_mActivity)
                        }
                    )
                }
            }
        }
        // 日历卡片
        item {
            CalendarCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                calendar = calendar,
            )
        }
    }

    @Composable
    private fun GuideBanner(modifier: Modifier = Modifier) {
        Box(modifier = modifier) {
            // The image and the tinted box below share the same width and aspect ratio, so the
            // overlay covers the image exactly while the pay view is centred on top of both.
            Image(
                painter = painterResource(id = R.drawable.ic_outlook_default_bg),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.683f),
                contentScale = ContentScale.FillBounds
            )
            // 半透明遮罩
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.683f)
                    .background(Color(0x33000000), RoundedCornerShape(8.dp))
            )
            // The factory runs once when the view is created, so the tip text and the pay callback
            // are set only then and are not updated on recomposition.
            AndroidView(
                factory = {
                     ZwGuidePayView(it, null).apply {
                         setPayTopTips(getResString(R.string.ep_pay_top_tips))
                         setPayCallback {
                             onPayClick()
                         }
                     }
                },
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(255.dp)
            )
        }
    }

    /**
     * Shared entry point for the banner's pay button, started from the hosting activity.
     */
    private fun onPayClick() {
        viewModel.showOneYuanAnalysisPay(_mActivity)
    }

    @Composable
    private fun EnergyTabs(
        modifier: Modifier,
        selected: Int,
        onChangeSelected: (Int) -> Unit
    ) {
        // The outer border and the rounded backgrounds of the halves use the same 25.dp radius, so
        // the highlighted half fits inside the outline.
        Row(
            modifier = modifier
                .height(38.dp)
                .background(Color.White, RoundedCornerShape(25.dp))
                .border(1.dp, colorResource(id = R.color.zw_base_color), RoundedCornerShape(25.dp)),
            verticalAlignment = Alignment.Top
        ) {
            val leftBackgroundColor: Color
            val rightBackgroundColor: Color
            val leftTextColor: Color
            val rightTextColor: Color
            // 今日能量
            if (selected == 0) {
                leftBackgroundColor = colorResource(id = R.color.zw_base_color)
                rightBackgroundColor = Color.Transparent
                leftTextColor = Color.White
                rightTextColor = colorResource(id = R.color.zw_base_color)
            } else {
                leftBackgroundColor = Color.Transparent
                rightBackgroundColor = colorResource(id = R.color.zw_base_color)
                leftTextColor = colorResource(id = R.color.zw_base_color)
                rightTextColor = Color.White
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        color = leftBackgroundColor,
                        shape = RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp)
                    )
                    .click {
                        // Only reports the index. The caller's lambda writes it into the
                        // remembered state, which recomposes the tabs and FortuneContent.
                        onChangeSelected.invoke(0)
                    }
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "今日能量",
                    color = leftTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        color = rightBackgroundColor,
                        shape = RoundedCornerShape(topEnd = 25.dp, bottomEnd = 25.dp)
                    )
                    .click {
                        onChangeSelected.invoke(1)
                    }
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "明日能量",
                    color = rightTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered for each view instance, matching the removal in onDestroyView, so
        // onSelectionChanged only updates a live view.
        ContactArchiveManager.getInstance().addSelectionListener(this)
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // 首次初始化, 读取当前选中的档案.
        archiveLiveData.value = ContactArchiveManager.getInstance().getSelectedArchive()
        loadArchive()
    }

    /**
     * With no archive, no loading is shown and no request is made. Otherwise the indicator stays
     * up until the view model invokes the completion lambda.
     */
    private fun loadArchive() {
        archiveLiveData.value?.let {
            showLoading()
            viewModel.getFortuneData(it) {
                hideLoading()
            }
        }
    }

    private fun openAddArchive() {
        val intent = Intent(_mActivity, ZwArchiveAddActivity::class.java)
        val bundle = Bundle()
        // Tells the add screen how it was opened. The key and value are read by
        // ZwArchiveAddActivity.
        bundle.putString("fromType", "just_add")
        intent.putExtras(bundle)
        // If findResultApi() returns null, the safe call launches nothing. The callback ignores
        // the result code and always reloads from the manager's current selection, so a cancelled
        // add leaves the screen as it was.
        _mActivity.findResultApi()?.launch(intent) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // 拉取最新的数据
            archiveLiveData.value = ContactArchiveManager.getInstance().getSelectedArchive()
            loadArchive()
        }
    }

    /**
     * 档案切换
     */
    override fun onSelectionChanged() {
        // 拉取最新的数据
        archiveLiveData.value = ContactArchiveManager.getInstance().getSelectedArchive()
        // Runs the same refresh as the add-archive result path, so switching archives shows the
        // loading indicator and then fetches fortune data for the new archive.
        loadArchive()
    }
}
