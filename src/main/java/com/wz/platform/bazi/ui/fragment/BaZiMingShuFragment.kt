/*
 * Shows a chart-reading screen for the selected archive. It loads analysis results through the
 * view model, then shows either a list of thirteen sections under an archive card or an error
 * line. The menu above the list has one chip per section in the same order. The chips work as a
 * one-line scrolling row or as a four-column grid behind a dimming mask. `selectedMenuIndex` links
 * three things: chip taps, the first visible section, and scrolling the chip row so the selected
 * chip stays in view. `showMenuFlag` switches the menu between its row and grid forms.
 */
package com.wz.platform.bazi.ui.fragment

import analytics.EventTracker
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R
import com.wz.platform.bazi.R as BaZiR
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.bazi.viewmodel.BaZiMingShuViewModel
import app.resources.getResString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.vellavex.BaZiAnalysisNavigator
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import archive.ArchiveCalendarCard

open class BaZiMingShuFragment : BaZiPanBaseNeedPayFragment() {

    val viewModel by viewModels<BaZiMingShuViewModel>()

    /**
     * A new archive makes the screen stale, so the data reloads straight after the base class
     * records the new archive.
     */
    override fun setCurrentArchive(newArchive: ContactArchive) {
        super.setCurrentArchive(newArchive)
        loadAnalysisData() // 刷新页面
    }

    override fun onArchiveRefresh() {
        super.onArchiveRefresh()
        loadAnalysisData()
    }

    /**
     * After a payment, the code only re-runs `checkAnalysis` for the current archive. It does not
     * call `loadAnalysisData`, so no loading indicator is shown here.
     */
    override fun onPayResult() {
        super.onPayResult()
        viewModel.checkAnalysis(selectedArchiveLiveData.value)
    }

    /**
     * 标签按钮条目
     * @param modifier Modifier
     * @param title 标签名字
     * @param isCurrent 是否选中
     * @param clickCallback 点击回调
     */
    @Composable
    private fun chipItem(
        modifier: Modifier,
        title: String,
        isCurrent: Boolean,
        clickCallback: () -> Unit
    ) {
        // A selected chip gets the paid theme text on a light blue-tinted background. An
        // unselected chip gets grey text on a near-white background.
        val bgColor = if (isCurrent) colorResource(R.color.color_E9EEFE) else colorResource(R.color.color_F8F8FA)
        val textColor = if (isCurrent) colorResource(R.color.base_theme_color_paid) else colorResource(R.color.base_color_919)
        Box(
            Modifier.then(modifier)
                .padding(4.dp, 6.dp, 4.dp, 6.dp)
                .background(bgColor, RoundedCornerShape(15.dp))
                .click { clickCallback() } // 设置可点击
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(title, color = textColor, fontSize = 13.sp)
        }
    }

    // 命书内容初始滚动位置
    private var scrollIndex = 0
    /**
     * `true` means the menu is a single scrolling row. `false` means it is the expanded grid with
     * a dimming mask over the content.
     */
    private val showMenuFlag = MutableLiveData(true)// 标签菜单是否收起为单行
    /**
     * Both menu forms use this index to highlight a chip. The content list uses it to track its
     * scroll position. MingShuMenuView also observes it to scroll the chip row.
     */
    private val selectedMenuIndex = MutableLiveData(0)// 选中的菜单项
    private val mainHandler = Handler(Looper.getMainLooper())// 主线程处理器
    @Composable
    open fun analysisTabs(modifier: Modifier, contentScrollState: LazyListState, analysisData: ArchiveAnalysisTotalBean, isExample: Boolean, coroutineScope: CoroutineScope) {
        // The VIP flag defaults to `false` until the view model emits a value. Only the
        // relationship section receives it.
        val isVip = viewModel.vipStatus.observeAsState() ?: false

        Box(modifier = Modifier.then(modifier), contentAlignment = Alignment.TopStart) {// 根节点

            // The 55dp top padding keeps the card and list below the menu, which is drawn later in
            // the same Box. The collapsed menu is a 40dp row plus 10dp of bottom padding, so it
            // takes 50dp.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 55.dp, 12.dp, 0.dp)) {
                MingShuContent(Modifier.fillMaxWidth())
                // `weight(1f)` gives the list whatever height is left below the archive card
                // inside the fixed-height column.
                LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = contentScrollState) {
                    // There are thirteen items here, in the same order as the titles in
                    // MingShuMenuView. Chip index 5, for example, scrolls to the wealth item at
                    // list index 5. Reordering one list without the other would make menu jumps
                    // and scroll tracking point at the wrong section.
                    item(content = MingPanZhenDuanItem(analysisData, isExample))
                    item(content = MingZhuXingGeItem(analysisData, isExample))
                    item(content = BaZiMingGeQinPiItem(analysisData, isExample))
                    item(content = YinYuanQinPiItem(analysisData, isExample, isVip))
                    item(content = ShiYeQinPiItem(analysisData, isExample))
                    // The wealth section is the only one that also receives this fragment.
                    item(content = CaiYunQinPiItem(analysisData, this@BaZiMingShuFragment, isExample))
                    item(content = JianKangWeiJiItem(analysisData, isExample))
                    item(content = JiaTingQinPiItem(analysisData, isExample))
                    item(content = GuiRenXiaoRenItem(analysisData, isExample))
                    // These three sections build an object and call `composeItem` inside the item
                    // scope. The others pass their result directly as the item content.
                    item { DaYunZongLunItem(analysisData, isExample).composeItem(this) }
                    item { ShiNianYunShiYuCeItem(analysisData, isExample).composeItem(this) }
                    item { MingGongJieXiItem(analysisData, isExample).composeItem(this) }
                    item(content = ShiShenDiShiItem(analysisData, isExample))
                }
            }

            val currentMenuFlag = showMenuFlag.observeAsState() ?: true
            // Tapping the mask sets the flag back to `true`, which collapses the menu to its
            // single row.
            if (!currentMenuFlag) {// 菜单展开时，显示一个遮罩
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(colorResource(R.color.black_alpha_50))
                    .click { showMenuFlag.value = true }
                )
            }

            // 顶部菜单标签
            MingShuMenuView(modifier = Modifier.fillMaxWidth(), contentScrollState, coroutineScope)

            // 解锁全部分析内容
            if (!isExample) {
                // The caller passes `isUnlocked` as `isExample`. The unlock button therefore
                // appears only when the analysis is neither paid for nor an example archive.
                Image(
                    painterResource(BaZiR.drawable.bazi_data_unlock_all),
                    "",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 15.dp, bottom = 200.dp)
                        .size(70.dp)
                        .click {
                            EventTracker.onEvent("v102_shouye_bazi_quanjie|八字分析点击全部解读")
                            BaZiAnalysisNavigator.triggerReload(_mActivity)
                        },
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }

    /**
     * 命书菜单标签
     */
    @Composable
    private fun MingShuMenuView(modifier: Modifier, scrollState: LazyListState, scope: CoroutineScope) {
        // This state is remembered at this level rather than inside LazyRow, so the row keeps its
        // scroll position while the grid is shown.
        val rowScrollState = rememberLazyListState()
        val currentMenuFlag = showMenuFlag.observeAsState() ?: true
        val selectedIndex = selectedMenuIndex.observeAsState() ?: 0
        // The list is rebuilt on every recomposition. It holds thirteen titles, one per content
        // item, at matching indexes.
        val menuDataList = arrayListOf(
            BaZiR.string.archive_mingshu_menu_zongjie.getResString(), // 综结
            BaZiR.string.archive_mingshu_menu_xingge.getResString(),// 性格
            BaZiR.string.archive_mingshu_menu_mingge.getResString(),
            BaZiR.string.archive_mingshu_menu_ganqing.getResString(),
            BaZiR.string.archive_mingshu_menu_shiye.getResString(),
            BaZiR.string.archive_mingshu_menu_caifu.getResString(),
            BaZiR.string.archive_mingshu_menu_jiankang.getResString(),
            BaZiR.string.archive_mingshu_menu_jiating.getResString(),
            BaZiR.string.archive_mingshu_menu_guiren.getResString(),
            BaZiR.string.archive_mingshu_menu_dayun.getResString(),
            BaZiR.string.archive_mingshu_menu_shinian.getResString(),
            BaZiR.string.archive_mingshu_menu_minggong.getResString(),
            BaZiR.string.archive_mingshu_menu_shishen.getResString()
        )
        // 选中项变化时，横向菜单滚动到对应位置
        val handleHorizontalMenuScroll = { index: Int ->
            scope.launch {
                rowScrollState.animateScrollToItem(index)
            }
        }
        // The observer is remembered so the same instance is added and later removed. A new scope
        // or row state creates a new observer, and the effect below then re-registers it.
        val observer = remember(scope, rowScrollState) {
            Observer<Int> { handleHorizontalMenuScroll(it) }
        }
        // `observeForever` is not tied to a lifecycle, so the observer must be removed in
        // `onDispose`. LiveData sends an already-set value to a newly registered observer, so the
        // row also scrolls to the current selection when it first appears.
        DisposableEffect(observer) {
            selectedMenuIndex.observeForever(observer)
            onDispose { selectedMenuIndex.removeObserver(observer) }
        }
        Row(
            modifier = Modifier.then(modifier)
                .background(colorResource(R.color.white))
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // For example, tapping chip 5 in the grid does three things. The content list
                // jumps to item 5 without animation. The row animates to chip 5 through the
                // observer. The grid collapses back to a row.
                val clickMenuCallback: (Int) -> Unit = { index ->
                    scope.launch {
                        scrollState.scrollToItem(index)
                    }
                    selectedMenuIndex.value = index
                    if (showMenuFlag.value == false) {
                        showMenuFlag.value = true
                    }
                }
                if (currentMenuFlag) {// 收起
                    LazyRow(modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp), rowScrollState) {
                        itemsIndexed(menuDataList) { index, title ->
                            chipItem(modifier = Modifier, title, index == selectedIndex) {
                                clickMenuCallback(index)
                            }
                        }
                    }
                } else {// 展开
                    // Four fixed columns place the thirteen titles in rows of four, four, four and
                    // one.
                    LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp), state = rememberLazyGridState()
                    ) {
                        itemsIndexed(menuDataList) { index, title ->
                            chipItem(modifier = Modifier, title, index == selectedIndex) {
                                clickMenuCallback(index)
                            }
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .click {
                        // A `null` flag counts as collapsed (`true`), so a tap expands the menu.
                        val flag = showMenuFlag.value
                        showMenuFlag.value = !(flag ?: true)
                    }, contentAlignment = Alignment.Center) {
                Image(
                    painterResource(id = BaZiR.drawable.mingshu_menu_arrow),
                    "",
                    modifier = Modifier.rotate(if (currentMenuFlag) 180f else 0f)// 根据标签菜单栏收缩状态响应指示器方向
                )
            }
        }
    }

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.base_color_f5))) {
            // Each observed value has a fallback: `false` for payment, `null` for data and error.
            val isPaid = viewModel.analysisAvailable.observeAsState() ?: false
            val analysisData = viewModel.analysisResult.observeAsState()
            val errorMessage = viewModel.errorMessage.observeAsState()
            val isExampleArchive = selectedArchiveLiveData.value?.isExample == true
            // An example archive counts as unlocked even when nothing has been paid.
            val isUnlocked = isPaid || isExampleArchive
            // Data takes priority over an error message. With neither present, the column stays
            // empty.
            if (analysisData != null) {
                val coroutineScope = rememberCoroutineScope()
                // `scrollIndex` is read only when this state is first created. Changing it later
                // does not move an existing list.
                val contentScrollState = rememberLazyListState(scrollIndex)
                val firstVisibleIndex by remember { derivedStateOf { contentScrollState.firstVisibleItemIndex } }
                // Keeps the menu selection in step with content scrolling. Each item in the
                // content list sits at the same index as its menu title, so the first visible item
                // is the chip to highlight, unless the list rests at its end with a later chip
                // selected. derivedStateOf limits recomposition to actual index
                // changes rather than every scroll pixel.
                if (contentScrollState.canScrollForward || firstVisibleIndex >= (selectedMenuIndex.value ?: 0)) {
                    // For example, suppose the list rests at its end with first visible index 10
                    // after chip 12 was tapped. `canScrollForward` is `false` and 10 < 12, so chip
                    // 12 stays selected. Any write here notifies the observer in MingShuMenuView,
                    // which animates the chip row.
                    selectedMenuIndex.value = firstVisibleIndex
                }
                analysisTabs(Modifier.fillMaxWidth().weight(1f), contentScrollState, analysisData, isUnlocked, coroutineScope)
            } else if (!errorMessage.isNullOrEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                    Text(
                        errorMessage ?: "数据异常，请重试",
                        Modifier.fillMaxWidth(),
                        colorResource(R.color.base_color_333),
                        15.sp
                    )
                }
            }
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // A missing `mingShuTab` argument becomes an empty name, which is passed to
        // `indexOfSection`.
        val tabName = arguments?.getString("mingShuTab") ?: ""
        // This must be set before the list state is first created in `drawContent`, because only
        // that first creation uses the initial index.
        scrollIndex = viewModel.indexOfSection(tabName)
        viewModel.checkAnalysis(selectedArchiveLiveData.value)
        loadAnalysisData()
    }

    /**
     * 当前档案信息卡片
     *
     * @param modifier
     */
    @Composable
    open fun MingShuContent(modifier: Modifier) {
        // Without a selected archive, no card is drawn. Tapping the card opens the archive
        // selector.
        val archive = selectedArchiveLiveData.observeAsState() ?: return
        ArchiveCalendarCard(
            modifier = Modifier.then(modifier),
            archive = archive,
            showSwitch = true,
            onClick = { openArchiveSelector() }
        )
    }

    /**
     * This is called from lazy init, archive changes and archive refreshes. It always loads the
     * currently selected archive.
     */
    fun loadAnalysisData() {
        // Without an archive, the method returns early, before the loading indicator is shown.
        val archive = selectedArchiveLiveData.value ?: return
        showLoading()
        // The loading indicator shown above is hidden only when the view model calls this
        // completion block.
        viewModel.loadAnalysis(archive) {
            hideLoading() // 去除加载动画
        }
    }

}
