/*
 * Renders a paid chart-reading screen in Compose: a vertically scrolling list of
 * ElreVanMingPanWithVipState entries, with a tab menu pinned on top that can collapse to a row or
 * expand to a four-column grid. Data comes from the view model's mingPanList and vipUnlocked
 * observables, which loadArchiveData and refreshPayView fill from the current archive, and a new
 * archive triggers a reload. The menu and the list steer each other: scrolling the list moves the
 * menu highlight through firstVisibleItemIndex, and tapping a menu item scrolls the list, with
 * selectionFlag holding back that feedback until the user touches the list again. Locked text sits
 * inside VipLockedBox, and tapping it or the unlock-all button opens the payment dialog, whose
 * chosen package year is handed to startPay.
 */
package com.wz.platform.elrevan.ui.fragment

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import coil3.compose.AsyncImage
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.elrevan.R as ElrevanR
import com.wz.platform.elrevan.base.BaseWithNeedPayArchiveFragment
import com.wz.platform.elrevan.viewmodel.ElreVanMingShuViewModel
import app.account.PayDialogLauncher
import elrevan.ganzhi.ElreVanMingPanWithVipState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfig
import analytics.EventTracker
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * The class is open and MingShuMainItemView is protected, so a subclass can reuse the item view,
 * for example with showAnalysis set to false.
 */
open class ElreVanMingShuFragment : BaseWithNeedPayArchiveFragment() {

    /**
     * This is the list position to jump to on first display, read in onCreate. It is used as a
     * LazyColumn index, so its first values address mingPanList entries before the banner and
     * footers.
     */
    private var childIndex = 0

    /**
     * viewModels() scopes this to the fragment, so every composable here reads the same
     * mingPanList, vipUnlocked and daShiZengYanState.
     */
    protected val viewModel: ElreVanMingShuViewModel by viewModels()

    override fun refreshPayView() {
        // Without a current archive there is nothing to check, so the pay status is left as it
        // was.
        val value = currentArchive().value ?: return
        viewModel.refreshPayStatus(value)
    }

    override fun loadArchiveData() {
        // The base load runs first, and the early return below then skips both requests when no
        // archive is selected.
        super.loadArchiveData()
        val value = currentArchive().value ?: return
        // The second argument is a comma-separated selector naming the two parts requested
        // together. The pay status is refreshed right after, so vipUnlocked matches the same
        // archive.
        viewModel.loadMingShu(value, "mingPanDetail,daShiZengYan")
        viewModel.refreshPayStatus(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle and a missing key both give 0, which is the top of the list.
        childIndex = arguments?.getInt("childIndex", 0) ?: 0
    }

    override fun onNewArchive(newArchive: ContactArchive) {
        // This reloads everything for the new archive. loadArchiveData also refreshes the pay
        // status, so no separate refreshPayView call is needed.
        super.onNewArchive(newArchive)
        loadArchiveData()
    }

    /** 显示年份选择和支付弹窗 */
    private fun showYearPicker() {
        // The callback receives the pay type and the chosen package year and forwards both to
        // onYearPicked. The archive name passed here is null when no archive is selected.
        PayDialogLauncher.showUnlockPayDialog(
            _mActivity,
            true,
            currentArchive().value?.name
        ) { payType, packageYear ->
            onYearPicked(payType, packageYear)
        }
    }

    /** 年份选择回调，packageYear 为支付用年份 */
    private fun onYearPicked(payType: Int, packageYear: String) {
        // packageYear must be a decimal integer string, since toInt throws NumberFormatException
        // otherwise. The archive is passed even when it is null, which leaves that case to
        // startPay.
        startPay(payType, currentArchive().value, packageYear.toInt())
    }

    /** 解锁全部按钮点击 */
    private fun onUnlockAllClick() {
        // The event is logged before the dialog opens, so it is recorded whether or not the user
        // goes on to pay.
        EventTracker.onEvent("v102_shouye_elrevan_quanjie|紫微分析点击全部解读")
        showYearPicker()
    }

    @Composable
    private fun renderTabButton(
        title: String,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        // Selection only swaps the background and the text colour between two fixed colour pairs.
        // Taps go through singleClick rather than a plain click modifier.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .width(75.dp)
                .height(26.dp)
                .background(
                    color = colorResource(if (selected) R.color.color_E9EEFE else ElrevanR.color.color_F8F8FA),
                    shape = RoundedCornerShape(15.dp)
                )
                .singleClick(
                    onClick = onClick
                ), contentAlignment = Alignment.Center
        ) {
            Text(
                title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(if (selected) ElrevanR.color.color_3D60CD else ElrevanR.color.color_9196A1),
                fontSize = 13.sp
            )
        }
    }

    @Composable
    private fun MingShuMenuLayout(
        list: List<ElreVanMingPanWithVipState>,
        selectionFlag: Boolean,
        selectedIndex: Int,
        scope: CoroutineScope,
        isExpand: Boolean,
        onClickItem: (Int) -> Unit,
        onExpandChange: () -> Unit
    ) {
        // This state is remembered outside the collapsed/expanded branch, so the row's scroll
        // position survives while the grid is shown and grid picks can scroll the row to the
        // chosen tab.
        val scannerWrapperState = rememberLazyListState()
        // This highlighted tab is kept separate from selectedIndex: clicks set it at once, while
        // list-driven changes reach it only through the effect below.
        var selectedItemIndex by remember { mutableIntStateOf(0) }
        // 列表滚动（非菜单点击）时同步选中菜单项
        if (!selectionFlag) {
            // The effect is composed only while selectionFlag is false, so a scroll started by a
            // menu click does not move the highlight. Once a touch on the list clears the flag,
            // the effect enters composition and restarts on every new first-visible index.
            // Example: the list scrolls so item 3 is on top, selectedIndex becomes 3, tab 3 is
            // highlighted and the row animates to it.
            LaunchedEffect(selectedIndex) {
                selectedItemIndex = selectedIndex
                scannerWrapperState.animateScrollToItem(selectedIndex)
            }
        }

        Row(
            modifier = Modifier.background(color = colorResource(R.color.white)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the tabs all the width left after the fixed 40 dp arrow box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp)
                    .weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // When expanded, every tab shows in a four-column grid. For example, 9 tabs fill
                // rows of 4, 4 and 1.
                if (isExpand) {
                    val gridListState = rememberLazyGridState()
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxWidth().padding(top = 7.dp, bottom = 10.dp),
                        state = gridListState,
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // A grid pick updates the highlight and collapses the menu through
                        // onExpandChange, which toggles isExpand from true to false. It then
                        // scrolls the list and moves the remembered row state to the same tab, so
                        // the collapsed row shows it.
                        itemsIndexed(list) { index, item ->
                            renderTabButton(item.detailBean.title, selectedItemIndex == index) {
                                selectedItemIndex = index
                                onExpandChange()
                                onClickItem(index)
                                scope.launch {
                                    scannerWrapperState.scrollToItem(index)
                                }
                            }
                        }
                    }
                } else {
                    // When collapsed, the menu is a single scrollable row. Its padding of 7 dp,
                    // plus the 26 dp tab height, plus 7 dp gives 40 dp, the same as the list's top
                    // padding in renderContent.
                    LazyRow(
                        modifier = Modifier.padding(top = 7.dp, bottom = 7.dp),
                        state = scannerWrapperState,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        itemsIndexed(list) { index, item ->
                            renderTabButton(item.detailBean.title, selectedItemIndex == index) {
                                // Unlike the grid, a row pick leaves the menu collapsed and does
                                // not scroll the row itself.
                                selectedItemIndex = index
                                onClickItem(index)
                            }
                        }
                    }
                }
            }

            // This box toggles between row and grid. The arrow sits at 0 degrees when expanded and
            // is turned 180 degrees when collapsed.
            Box(
                modifier = Modifier.size(40.dp).click { onExpandChange() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(ElrevanR.drawable.elrevan_mingshu_menu_arrow),
                    contentDescription = "",
                    modifier = Modifier.rotate(if (isExpand) 0f else 180f).size(15.dp)
                )
            }
        }
    }

    /**
     * Draws a titled block: an optional accent bar, the title and, only when value is non-empty,
     * the value wrapped in VipLockedBox. The box is unlocked when needPay is false or vipUnlocked
     * is true. For example, needPay true with vipUnlocked false keeps it locked, and a tap opens
     * the year picker. An empty value drops the lock as well, so only the title shows.
     */
    @Composable
    private fun InfoRow(
        needPay: Boolean,
        vipUnlocked: Boolean,
        title: String,
        value: String = "",
        titleColor: Color = colorResource(R.color.base_color_333),
        valueColor: Color = colorResource(R.color.base_color_333),
        showBar: Boolean = false,
    ) {
        Column(
            modifier = Modifier.padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The 3 x 15 dp bar plus a 10 dp gap is the same marker that BannerSection draws
                // before each person-info title.
                if (showBar) {
                    Box(
                        modifier = Modifier.width(3.dp).height(15.dp).background(
                            colorResource(ElrevanR.color.color_3D60CD),
                            shape = RoundedCornerShape(2.dp)
                        )
                    )
                    Box(modifier = Modifier.width(10.dp))
                }
                Text(
                    title,
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            if (value.isNotEmpty()) {
                Box(modifier = Modifier.height(10.dp))
                VipLockedBox(!needPay || vipUnlocked, onLockedClick = { showYearPicker() }) {
                    Text(
                        value,
                        color = valueColor,
                        fontSize = 15.sp
                    )
                }
            }
        }
    }

    /**
     * Shows the entry's title header, a banner image whose URL comes from remote config, and the
     * person-info list from daShiZengYanBean, with each item's content gated by canView.
     */
    @Composable
    private fun BannerSection(elreVanMingPanDetailWithVipState: ElreVanMingPanWithVipState, canView: Boolean) {
        // The URL starts empty, so the image has no usable model until the remote value arrives.
        var teacherBannerUrl by remember {
            mutableStateOf("")
        }
        val daShiZengYanBean = elreVanMingPanDetailWithVipState.daShiZengYanBean
        // The fetch is issued only while the URL is still empty. Its callback reads the zwDaShi
        // key from the JSON string it receives, and storing that value recomposes the section with
        // the URL set.
        if (teacherBannerUrl.isEmpty()) {
            RemoteConfig.getInstance().fetch(
                "mingshu_guide_teacher_banner",
                "{\"bzmingshu\":\"https://img.cdn.example/image/5fc75550a6abf93afb65675ab8314445-670x194.png\",\"bzYiShengDaYun\":\"https://img.cdn.example/image/38192d60226c0f97a44f5bcda9c20fef-710x556.png\",\"zwDaShi\":\"https://img.cdn.example/image/64316a4f3c0d49b0f5497dbbf902dc74-710x292.png\"}") {
                teacherBannerUrl = it.getJsonString("zwDaShi")
            }
        }
        Column(
            modifier = Modifier.padding(top = 15.dp, end = 10.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.height(43.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Image(
                    painterResource(ElrevanR.drawable.elrevan_mingshu_content_title),
                    contentDescription = "",
                    modifier = Modifier.size(192.dp)
                )
                Text(
                    elreVanMingPanDetailWithVipState.detailBean.title,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(ElrevanR.color.color_3D60CD),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Box(modifier = Modifier.height(15.dp))
            AsyncImage(
                model = teacherBannerUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Box(modifier = Modifier.height(10.dp))
            Column(
                modifier = Modifier.fillMaxWidth().background(
                    Color.White,
                    RoundedCornerShape(8.dp)
                ).padding(start = 10.dp, end = 10.dp, top = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card stays empty when daShiZengYanBean or its personInfo is null. Otherwise
                // each entry gets a barred title with its content behind VipLockedBox.
                daShiZengYanBean?.personInfo?.forEach { info ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.width(3.dp).height(15.dp).background(
                                colorResource(ElrevanR.color.color_3D60CD),
                                shape = RoundedCornerShape(2.dp)
                            )
                        )
                        Box(modifier = Modifier.width(10.dp))
                        Text(
                            info.title,
                            color = colorResource(R.color.base_color_333),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    VipLockedBox(canView, onLockedClick = { showYearPicker() }) {
                        PersonInfoContent(info)
                    }
                }
            }
        }
    }

    /**
     * Lays out the analysis card: a lead block from yun_cheng_title and part_midle.yin_dao, then
     * the ming_pan_fen_xi entries sorted by title into a bad-influence group and an other group.
     * Every InfoRow here shares isNeedVip and vipUnlocked, so the whole card locks or unlocks
     * together.
     */
    @Composable
    private fun renderAnalysis(
        elreVanMingPanDetailWithVipState: ElreVanMingPanWithVipState,
        vipUnlocked: Boolean,
    ) {
        val detailBean = elreVanMingPanDetailWithVipState.detailBean
        Surface(
            modifier = Modifier.padding(end = 10.dp),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(R.color.white)
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, bottom = 20.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // If part_midle is null, the value is empty, so only the title is drawn and no
                    // lock appears.
                    InfoRow(
                        elreVanMingPanDetailWithVipState.isNeedVip,
                        vipUnlocked,
                        detailBean.yun_cheng_title,
                        detailBean.part_midle?.yin_dao ?: "",
                        showBar = true
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Entries are handled in list order, and each entry matches at most one of
                        // the two branches below, because the second branch requires that the
                        // title does not contain the bad-influence string.
                        detailBean.ming_pan_fen_xi.forEach { ming ->
                            if (ming.title?.contains(stringResource(ElrevanR.string.bad_influence)) == true) {
                                // A bad-influence entry gets a fixed heading from
                                // elrevan_fuxing_influence in place of its own title, with its
                                // yin_dao as the lead text, followed by each of its fen_xi items.
                                InfoRow(
                                    elreVanMingPanDetailWithVipState.isNeedVip,
                                    vipUnlocked,
                                    stringResource(ElrevanR.string.elrevan_fuxing_influence),
                                    ming.yin_dao,
                                    valueColor = colorResource(ElrevanR.color.color_373A40),
                                    showBar = true
                                )
                                ming.fen_xi.forEach {
                                    // Each fen_xi item's content pieces are joined with no
                                    // separator, so ["a", "b"] becomes "ab". The title and the
                                    // value use the two analysis colours.
                                    InfoRow(
                                        elreVanMingPanDetailWithVipState.isNeedVip,
                                        vipUnlocked,
                                        it.title,
                                        it.content.joinToString(""),
                                        colorResource(ElrevanR.color.color_3D60CD),
                                        colorResource(ElrevanR.color.color_373A40)
                                    )
                                }
                            }
                            // `== false` skips entries with a null title as well as titles
                            // containing the good-influence string. Only non-null titles without
                            // that string, and without the bad-influence string, list their fen_xi here.
                            if (ming.title?.contains(stringResource(ElrevanR.string.bad_influence)) != true &&
                                ming.title?.contains(stringResource(ElrevanR.string.good_influence)) == false) {
                                ming.fen_xi.forEach {
                                    InfoRow(
                                        elreVanMingPanDetailWithVipState.isNeedVip,
                                        vipUnlocked,
                                        it.title,
                                        it.content.joinToString(""),
                                        colorResource(ElrevanR.color.color_3D60CD),
                                        colorResource(ElrevanR.color.color_373A40)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders one list entry: a title header, a horizontal row of part_tops, three detail items
     * from part_midle and, when showAnalysis is true, the analysis card below a 20 dp gap.
     */
    @Composable
    protected fun MingShuMainItemView(
        elreVanMingPanDetailWithVipState: ElreVanMingPanWithVipState,
        vipUnlocked: Boolean,
        showAnalysis: Boolean = true
    ) {
        val bean = elreVanMingPanDetailWithVipState.detailBean
        Column(
            modifier = Modifier.padding(top = 15.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(43.dp), contentAlignment = Alignment.Center) {
                Image(
                    painterResource(ElrevanR.drawable.elrevan_mingshu_content_title),
                    contentDescription = "",
                    modifier = Modifier.size(192.dp)
                )
                Text(
                    bean.title,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(ElrevanR.color.color_3D60CD),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Box(modifier = Modifier.height(15.dp))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                itemsIndexed(bean.part_tops) { _, partTop ->
                    PartTopItem(partTop, bean)
                }
            }
            InfoItem(
                stringResource(ElrevanR.string.gong_wei),
                bean.part_midle?.gong_wei,
                colorResource(ElrevanR.color.color_3D60CD),
                colorResource(ElrevanR.color.color_373A40)
            )
            InfoItem(
                stringResource(ElrevanR.string.zhu_xing),
                bean.part_midle?.zhu_xing,
                colorResource(ElrevanR.color.color_3D60CD),
                colorResource(ElrevanR.color.color_373A40)
            )
            // The three values are joined with newlines, so each shows on its own line. When
            // part_midle is null, an empty string is passed here, while the two items above
            // receive null.
            InfoItem(
                stringResource(ElrevanR.string.xing_xiang),
                bean.part_midle?.let { "${it.ji_xing}\n${it.xiong_xing}\n${it.gong_wei_ji_xiong}" } ?: "",
                colorResource(ElrevanR.color.color_3D60CD),
                colorResource(ElrevanR.color.color_373A40)
            )
            if (showAnalysis) {
                Box(modifier = Modifier.height(20.dp))
                renderAnalysis(elreVanMingPanDetailWithVipState, vipUnlocked)
            }
        }
    }

    /**
     * Builds the screen as a Box with four layers in drawing order: the list, the unlock-all
     * button, a dimming overlay while the menu is expanded, and the menu itself on top. A null
     * vipUnlocked value counts as locked. Nothing but the background shows until mingPanList emits
     * a non-null list.
     */
    @Composable
    override fun renderContent() {
        val fen_xi_can_view = observeValue(viewModel.vipUnlocked()) ?: false
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5)).padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val scope = rememberCoroutineScope()
            val state = rememberLazyListState()
            // This index follows the list's first visible item, so the menu highlight tracks what
            // is on top. derivedStateOf notifies readers only when the index changes, not on every
            // scrolled pixel. Indexes past the last mingPanList entry belong to the banner or the
            // footers.
            val selectedIndex by remember {
                derivedStateOf {
                    state.firstVisibleItemIndex
                }
            }
            val list = observeValue(viewModel.mingPanList())
            // isExpand switches the menu between row and grid. selectionFlag stays true from a
            // menu click until the next touch on the list.
            var isExpand by remember { mutableStateOf(false) }
            var selectionFlag by remember { mutableStateOf(false) }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier.padding(top = 40.dp)
                ) {
                    if (list != null) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 10.dp)
                                .weight(1f)
                                .pointerInput(Unit) {
                                    // 手动触摸列表时取消菜单点击状态
                                    awaitEachGesture {
                                        // requireUnconsumed = false sees the down event even when
                                        // the list's own scrolling consumes it, so any touch
                                        // clears selectionFlag and hands highlighting back to the
                                        // scroll position.
                                        awaitFirstDown(requireUnconsumed = false)
                                        selectionFlag = false
                                    }
                                },
                            state = state
                        ) {
                            // Every entry gets the same unlock state, so a change in vipUnlocked
                            // redraws all items.
                            itemsIndexed(list) { _, item ->
                                MingShuMainItemView(item, fen_xi_can_view)
                            }
                            // The banner item exists only when the content is unlocked and
                            // daShiZengYanState is non-null. The let inside reads the state again
                            // and renders nothing if it has turned null by then.
                            if (fen_xi_can_view && viewModel.daShiZengYanState() != null) {
                                item {
                                    viewModel.daShiZengYanState()?.let {
                                        BannerSection(it, true)
                                    }
                                }
                            }
                            // The two footers always close the list, after the optional banner.
                            item { FooterOne() }
                            item { FooterTwo() }
                        }
                    }
                }
                // The button is shown only while the content is locked. It floats over the list at
                // the right edge and disappears once vipUnlocked emits true.
                if (!fen_xi_can_view) {
                    Image(
                        painterResource(ElrevanR.drawable.elrevan_unlock_all_button),
                        contentDescription = null,
                        modifier = Modifier.width(71.dp).padding(top = 100.dp).align(Alignment.CenterEnd)
                            .click { onUnlockAllClick() },
                        contentScale = ContentScale.FillWidth
                    )
                }
                // The dimming layer sits above the list and the button but below the menu, so taps
                // outside the grid collapse it without reaching the list.
                if (isExpand) {
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.5f)).click {
                                isExpand = false
                            }
                    )
                }
                list?.let {
                    // The effect is keyed on a constant, so the jump to childIndex runs when it
                    // first enters composition, once mingPanList is non-null. Later list updates
                    // do not repeat it.
                    LaunchedEffect(true) {
                        state.scrollToItem(childIndex)
                    }
                    // A menu click sets selectionFlag before scrolling, so the resulting change in
                    // selectedIndex is not fed back into the highlight.
                    MingShuMenuLayout(
                        list,
                        selectionFlag,
                        selectedIndex,
                        scope,
                        isExpand,
                        onClickItem = { index ->
                            selectionFlag = true
                            scope.launch {
                                state.scrollToItem(index)
                            }
                        })
                    {
                        // This trailing lambda is onExpandChange. Both the arrow box and a grid
                        // pick toggle the menu through it.
                        isExpand = !isExpand
                    }
                }
            }
        }
    }
}
