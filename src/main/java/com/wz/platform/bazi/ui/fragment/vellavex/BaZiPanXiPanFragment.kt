/*
 * Shows a BaZi 细盘 chart as a Compose LazyColumn inside a fragment, loading the chart for the
 * current archive at a chosen time through BaZiPanXiPanViewModel. initData and the hour bar set
 * selectedTime and call requestData; loadComplete stores the result in panData and calls
 * refreshDisplay, which rebuilds the table rows and bumps refreshTime so the layout recomposes.
 * The selectors form a chain of 大运, 流年, 流月, 流日 and 流时: picking a level clears the view model's
 * state below it, may load the next level's list, and then refreshes. Subclasses change the page
 * through the open show* and is*OptionEnabled switches and the add* item hooks.
 */
package com.wz.platform.bazi.ui.fragment.vellavex

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import archive.ArchiveCalendarCard
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.VellaVexDataCommonUserInfoBean
import com.wz.platform.bazi.bean.VellaVexDataDaYunXiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataLiuYueOrDayItemBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.bazi.ui.component.vellavex.DaYunLiuNianSelector
import com.wz.platform.bazi.ui.component.vellavex.ExampleHeaderBar
import com.wz.platform.bazi.ui.component.vellavex.GanZhiRelationTips
import com.wz.platform.bazi.ui.component.vellavex.LiuRiSelector
import com.wz.platform.bazi.ui.component.vellavex.LiuShiSelector
import com.wz.platform.bazi.ui.component.vellavex.LiuYueSelector
import com.wz.platform.bazi.ui.component.vellavex.VellaVexHeaderBar
import com.wz.platform.bazi.ui.component.vellavex.VellaVexSingleLineTable
import com.wz.platform.bazi.ui.component.vellavex.QiYunJiaoYunCard
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.viewmodel.BaZiPanBaseViewModel
import com.wz.platform.bazi.viewmodel.BaZiPanXiPanViewModel
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import serializer.ArchiveRecordSerializer

/**
 * Open base page; subclasses override the switches and LazyListScope hooks to hide sections or
 * insert items, while the load and selection flow stays here.
 */
open class BaZiPanXiPanFragment : BaZiPanBaseWithAnalysisFragment() {

    /**
     * Fragment-scoped view model that holds the tab index, the current 大运/流年/流月/流日/流时 picks and
     * their option lists; getBaseViewModel returns this same instance.
     */
    private val viewModel: BaZiPanXiPanViewModel by viewModels()
    /**
     * Last loaded chart, written only by loadComplete; ContentLayout draws nothing while it is
     * null.
     */
    private val panData = MutableLiveData<VellaVexDataXiPanBean>()
    /**
     * Rows for VellaVexSingleLineTable, rebuilt by refreshDisplay from the view model's current
     * tab.
     */
    private val singleLines = MutableLiveData<List<VellaVexSingleLineData>>()
    /**
     * Time handed to the hour bar; reset to the archive birthday by initData and onArchiveChanged,
     * and left unchanged when an hour is picked.
     */
    private var birthday = 0L
    /**
     * Time the chart is requested for; the hour bar overwrites it before reloading.
     */
    private var selectedTime: Long = 0L
    /**
     * Set when a request starts and cleared only at the end of loadComplete, so calls made while a
     * load is pending are dropped.
     */
    private var loading = false
    /**
     * Timestamp that exists to trigger recomposition, because ContentLayout reads singleLines
     * through .value and would not otherwise notice new rows.
     */
    private var refreshTime = MutableLiveData<Long>()
    /**
     * Hook that receives the new rows before singleLines is set.
     */
    open fun onSingleLinesUpdated(dataList: List<VellaVexSingleLineData>) {}

    /**
     * Follows isBaseOptionEnabled; ContentLayout also hides the hour bar for celebrity archives.
     */
    open fun showHourJudge(): Boolean {
        return isBaseOptionEnabled()
    }

    /** Whether the base options (the hour bar that re-times the chart) show. */
    open fun isBaseOptionEnabled(): Boolean = true

    /** Whether the 细盘 options (the 起运交运 card) show. */
    open fun isXiPanOptionEnabled(): Boolean = true

    /**
     * When false, addMainItems leaves out VellaVexHeaderBar.
     */
    open fun showHeader(): Boolean {
        return true
    }

    /**
     * Follows isXiPanOptionEnabled, and the 起运交运 card also needs viewModel.isQiYunJiaoYunShown().
     */
    open fun showTabs(): Boolean {
        return isXiPanOptionEnabled()
    }

    /**
     * When false, the 干支 relation tips are left out.
     */
    open fun showFooter(): Boolean {
        return true
    }

    /**
     * Appended by addContentItems after the whole chart content.
     */
    protected open fun addExtraItems(scope: LazyListScope) {}
    /**
     * Called inside addMainItems after the footer tips and before the closing 20 dp spacer, with
     * the same selection values the selectors use.
     */
    open fun addTailItems(
        scope: LazyListScope,
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        currentDaYun: VellaVexDataDaYunXiaoYunBean?,
        currentLiuNian: VellaVexDataDaYunXiaoYunBean?,
        currentLiuYue: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuRi: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
    }

    /**
     * Open so a subclass can swap the header; the card shows a switch, and a click goes to
     * onArchiveClick.
     */
    @Composable
    open fun ArchiveHeader(
        modifier: Modifier,
        userInfo: VellaVexDataCommonUserInfoBean
    ) {
        // Draws nothing until the archive LiveData has a value.
        val currentArchive = getArchive().observeAsState() ?: return

        Box(
            modifier = Modifier.then(modifier),
            contentAlignment = Alignment.TopStart
        ) {
            ArchiveCalendarCard(
                modifier = Modifier.fillMaxWidth(),
                archive = currentArchive,
                showSwitch = true,
                onClick = { onArchiveClick() }
            )
        }
    }

    /**
     * Resets both times to the new birthday, so any hour picked earlier is discarded.
     */
    override fun onArchiveChanged(newArchive: ContactArchive) {
        super.onArchiveChanged(newArchive)
        birthday = newArchive.birthday
        selectedTime = newArchive.birthday
    }

    /**
     * Starts an asynchronous chart load for the current archive at selectedTime; the result
     * arrives in loadComplete.
     */
    override fun requestData() {
        // 防止重复加载
        if (loading) {
            return
        }
        // Returns before loading is set, so a later call can still start a load once an archive
        // exists.
        val currentArchive = getArchive().value ?: return
        loading = true
        showLoading()
        viewModel.loadPanByTime(currentArchive, selectedTime) {
            loadComplete(currentArchive, it)
        }
    }

    override fun initData() {
        super.initData()
        // With no archive both times become 0, and requestData then returns without loading.
        val archiveBirthday = getArchive().value?.birthday ?: 0L
        birthday = archiveBirthday
        selectedTime = archiveBirthday
        requestData()
    }

    /**
     * Null tab index is treated as tab 0. The four steps run together so subclasses, the rows and
     * the recomposition trigger all see the same list.
     */
    private fun refreshDisplay() {
        val list = viewModel.buildSingleLines(viewModel.tabIndex.value ?: 0)
        onSingleLinesUpdated(list)
        singleLines.value = list
        refreshTime.value = System.currentTimeMillis()
    }

    private fun loadComplete(
        currentArchive: ContactArchive,
        it: VellaVexDataXiPanBean
    ) {
        if (!currentArchive.isCelebrityPersonArchive) {
            viewModel.currentAge
        }

        // Stores the chart before refreshDisplay, so the recomposition it triggers finds both
        // panData and the rows.
        panData.value = it
        refreshDisplay()
        // Non-celebrity archives load further data after the first draw, and its callback
        // refreshes the rows a second time.
        if (!currentArchive.isCelebrityPersonArchive) {
            viewModel.loadTotalData(getArchive().value) { refreshDisplay() }
        }
        (_mActivity as? BaZiCommonPagerActivity)?.updateTitleAndInfo()
        hideLoading()
        loading = false
    }

    private fun reloadData() {
        requestData()
    }

    /**
     * Passed to QiYunJiaoYunCard as its action; loads 起运交运 data into the view model and then
     * refreshes the rows.
     */
    private fun goToQiYun() {
        viewModel.loadQiYunJiaoYun(getArchive().value) {
            refreshDisplay()
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ContentLayout(modifier: Modifier) {
        // The value is ignored; reading it subscribes this composable to refreshTime.
        refreshTime.observeAsState()
        val dataList = singleLines.value ?: return
        // The rows are checked first, so both must exist before any item is emitted.
        val xiPanData = panData.observeAsState() ?: return
        val currentDaYun = viewModel.currentDaYun.observeAsState()
        val currentLiuNian = viewModel.currentLiuNian.observeAsState()
        val currentLiuYue = viewModel.currentLiuYue.observeAsState()
        val currentLiuRi = viewModel.currentLiuRi.observeAsState()
        val currentLiuShi = viewModel.currentLiuShi.observeAsState()
        // A missing archive counts as not a celebrity; for celebrities the hour bar and every
        // selector are left out.
        val isCelebrity = getArchive().value?.isCelebrityPersonArchive ?: false

        LazyColumn(modifier = Modifier.then(modifier)) {
            item {
                ArchiveHeader(
                    Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    xiPanData.info
                )
            }

            if (showHourJudge() && !isCelebrity) {
                // Sticky so the hour bar stays pinned at the top while the chart scrolls.
                stickyHeader("HourJudge") {
                    val archive = getArchive().value
                    val isExample = archive?.isExample ?: false

                    ExampleHeaderBar(
                        modifier = Modifier.fillMaxWidth(),
                        isExample = isExample,
                        liveDataTime = birthday,
                        onTimeSelected = { time ->
                            selectedTime = time
                            reloadData()
                        }
                    )
                }
            }
            // Default path: addContentItems → buildXiPanContent → addXiPanContent → addMainItems
            // plus addXiPanExtraItem, then addExtraItems.
            addContentItems(this, dataList, xiPanData, isCelebrity, currentDaYun, currentLiuNian, currentLiuYue, currentLiuRi, currentLiuShi)
        }
    }

    override fun getBaseViewModel(): BaZiPanBaseViewModel {
        return viewModel
    }

    /**
     * Emits in order: the table, the header bar, then for non-celebrities the 起运交运 card and the
     * 大运流年, 流月, 流日 and 流时 selectors, then the relation tips, the tail items and a spacer.
     */
    protected fun addMainItems(
        scope: LazyListScope,
        dataList: List<VellaVexSingleLineData>,
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        currentDaYun: VellaVexDataDaYunXiaoYunBean?,
        currentLiuNian: VellaVexDataDaYunXiaoYunBean?,
        currentLiuYue: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuRi: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        scope.item {
            VellaVexSingleLineTable(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                dataList
            )
        }
        if (showHeader()) {
            scope.item {
                VellaVexHeaderBar(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    _mActivity
                )
            }
        }

        if (!isCelebrity) {
            if (showTabs() && viewModel.isQiYunJiaoYunShown()) {
                scope.item {
                    QiYunJiaoYunCard(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        xiPanData,
                        viewModel.qiYunJiaoYunData,
                        ::goToQiYun
                    )
                }
            }
            // The selector gets three callbacks: onDaYunSelected for a 大运 pick, onDaYunChanged for
            // a new 流年, and the lambda below.
            scope.item {
                DaYunLiuNianSelector(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    xiPanData.pan,
                    currentDaYun,
                    currentLiuNian,
                    ::onDaYunSelected,
                    ::onDaYunChanged,
                    {
                        // This path only replaces the current 大运 and refreshes; unlike
                        // onDaYunSelected, it leaves the 流年 and lower picks in place.
                        viewModel.currentDaYun.value = it
                        refreshDisplay()
                    }
                )
            }

            scope.item {
                val yueList =
                    viewModel.liuYueList.observeAsState()
                // The month selector appears only after its list is loaded; clearing liuYueList
                // hides it again. The 流日 and 流时 items below behave the same way.
                yueList?.let {
                    LiuYueSelector(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 3.dp),
                        yueList,
                        currentLiuYue,
                        ::onLiuYueSelected
                    )
                }
            }

            scope.item {
                val riList =
                    observe(
                        viewModel.liuRiList
                    )
                riList?.let {
                    LiuRiSelector(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 3.dp),
                        riList,
                        currentLiuRi,
                        ::onLiuRiSelected
                    )
                }
            }

            scope.item {
                val shiList =
                    observe(
                        viewModel.liuShiList
                    )
                shiList?.let {
                    LiuShiSelector(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 3.dp),
                        shiList,
                        currentLiuShi,
                        ::onLiuShiSelected
                    )
                }
            }
        }
        if (showFooter()) {
            scope.item {
                // Tip visibility comes from the view model's item flags for the 天干 and 地支 tip
                // lines.
                val isTopTenShow =
                    viewModel.isItemShown(
                        VellaVexLineInfoEnum.LINE_TIPS_TIAN_GAN.flag
                    )
                val isBottomTenShow =
                    viewModel.isItemShown(
                        VellaVexLineInfoEnum.LINE_TIPS_DI_ZHI.flag
                    )
                GanZhiRelationTips(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 10.dp,
                            top = 15.dp,
                            end = 10.dp
                        )
                        .click {
                            goGanZhiRelationPage()
                        },
                    isTopTenShow,
                    isBottomTenShow,
                    xiPanData.pan,
                    currentDaYun,
                    currentLiuNian,
                    currentLiuYue,
                    currentLiuRi,
                    currentLiuShi,
                    { goGanZhiRelationPage() }
                )
            }
        }
        addTailItems(scope, xiPanData, isCelebrity, currentDaYun, currentLiuNian, currentLiuYue, currentLiuRi, currentLiuShi)
        scope.item {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    /**
     * Open so a subclass can replace the whole content; the default adds the chart and then
     * addExtraItems.
     */
    protected open fun addContentItems(
        scope: LazyListScope,
        dataList: List<VellaVexSingleLineData>,
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        currentDaYun: VellaVexDataDaYunXiaoYunBean?,
        currentLiuNian: VellaVexDataDaYunXiaoYunBean?,
        currentLiuYue: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuRi: VellaVexDataLiuYueOrDayItemBean?,
        currentLiuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        scope.buildXiPanContent(dataList, xiPanData, isCelebrity, currentDaYun, currentLiuNian, currentLiuYue, currentLiuRi, currentLiuShi)
        addExtraItems(scope)
    }

    /** The item shown in place of the chart where a host app asks for payment first; none here. */
    open fun LazyListScope.addPayGuideItem() {}

    /** The chart's items; a host app may show [addPayGuideItem] instead. */
    open fun LazyListScope.buildXiPanContent(
        dataList: List<VellaVexSingleLineData>,
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        daYun: VellaVexDataDaYunXiaoYunBean?,
        liuNian: VellaVexDataDaYunXiaoYunBean?,
        liuYue: VellaVexDataLiuYueOrDayItemBean?,
        liuRi: VellaVexDataLiuYueOrDayItemBean?,
        liuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        addXiPanContent(dataList, xiPanData, isCelebrity, daYun, liuNian, liuYue, liuRi, liuShi)
    }

    /**
     * The one place that combines the main items with addXiPanExtraItem, so both overrides of
     * buildXiPanContent can reuse it.
     */
    fun LazyListScope.addXiPanContent(
        dataList: List<VellaVexSingleLineData>,
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        daYun: VellaVexDataDaYunXiaoYunBean?,
        liuNian: VellaVexDataDaYunXiaoYunBean?,
        liuYue: VellaVexDataLiuYueOrDayItemBean?,
        liuRi: VellaVexDataLiuYueOrDayItemBean?,
        liuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        addMainItems(this, dataList, xiPanData, isCelebrity, daYun, liuNian, liuYue, liuRi, liuShi)
        addXiPanExtraItem(xiPanData, isCelebrity, daYun, liuNian, liuYue, liuRi, liuShi)
    }

    /** Items a host app adds under the chart; none here. */
    open fun LazyListScope.addXiPanExtraItem(
        xiPanData: VellaVexDataXiPanBean,
        isCelebrity: Boolean,
        daYun: VellaVexDataDaYunXiaoYunBean?,
        liuNian: VellaVexDataDaYunXiaoYunBean?,
        liuYue: VellaVexDataLiuYueOrDayItemBean?,
        liuRi: VellaVexDataLiuYueOrDayItemBean?,
        liuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {}

    /**
     * Maps true to tab 2 and false to tab 0, then rebuilds the rows for that tab; for example,
     * setSelectedTab(true) makes buildSingleLines(2) run and isSelectedTabTwo() return true.
     */
    fun setSelectedTab(key:Boolean) {
        val tabIndex = if (key) {
            2
        } else {
            0
        }

        viewModel.tabIndex.value = tabIndex
        refreshDisplay()
    }

    fun isSelectedTabTwo(): Boolean {
        val tabIndex = viewModel.tabIndex.value
        // A tab index that was never set counts as not tab 2.
        return tabIndex != null && tabIndex==2
    }

    fun currentTextPair():Pair<String,String>{
        // Each text falls back to an empty string while no chart is loaded.
        val solarText = panData.value?.info?.solarText ?: ""
        val lunarText = panData.value?.info?.lunarText ?: ""
        return Pair(solarText, lunarText)
    }

    @Composable
    override fun ContentView() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            ContentLayout(Modifier.fillMaxSize())
        }
    }

    /**
     * 大运点击后
     */
    private fun onDaYunSelected(daYun: VellaVexDataDaYunXiaoYunBean) {
        //点击大运
        viewModel.currentDaYun.value = daYun
        // Clearing the 流年 and every level below it, lists included, leaves only the 大运 selector
        // filled until a new 流年 is chosen through onDaYunChanged.
        viewModel.currentLiuNian.value = null
        viewModel.clearLiveData(
            viewModel.currentLiuYue,
            viewModel.currentLiuRi,
            viewModel.currentLiuShi,
            viewModel.liuYueList,
            viewModel.liuRiList,
            viewModel.liuShiList
        )
        refreshDisplay()
    }

    /**
     * Does nothing until a chart is loaded; it passes the relation list and relation time info,
     * serialized, together with the tab key, which defaults to "ganzhi".
     */
    protected fun goGanZhiRelationPage( tab:String = "ganzhi") {

        val archive = getArchive().value

        // The !! assertions make a null serialization throw instead of opening the page.
        if (panData.value != null) {
            BaZiIntentHelper.openGanZhiRelation(
                _mActivity,
                archive,
                ArchiveRecordSerializer
                    .serialize(viewModel.getRelationInfoList())!!,
                ArchiveRecordSerializer.serialize(viewModel.getRelationTimeInfo())!!,
                tab,
            )
        }
    }

    /**
     * Clears the 流日 and 流时 picks and lists first, so stale lower levels never pair with the new
     * month.
     */
    open fun onLiuYueSelected(liuYue: VellaVexDataLiuYueOrDayItemBean) {
        viewModel.clearLiveData(
            viewModel.currentLiuRi,
            viewModel.currentLiuShi,
            viewModel.liuRiList,
            viewModel.liuShiList
        )
        // Reads the old month before overwriting it, because the reload check below compares the
        // two.
        val currentLiuYue = viewModel.currentLiuYue.value
        viewModel.currentLiuYue.value = liuYue
        // Loads days only when the month index differs; for example, going from index 3 to index 5
        // loads a new 流日 list.
        if (currentLiuYue == null || currentLiuYue.index != liuYue.index) {
            viewModel.loadLiuRiList(getArchive().value)
        }
        refreshDisplay()
    }

    /**
     * Same pattern one level down: clears the 流时 pick and list, then loads hours when the day
     * index changes.
     */
    open fun onLiuRiSelected(liuRi: VellaVexDataLiuYueOrDayItemBean) {
        viewModel.clearLiveData(
            viewModel.currentLiuShi,
            viewModel.liuShiList
        )
        val currentLiuRi = viewModel.currentLiuRi.value
        viewModel.currentLiuRi.value = liuRi
        if (currentLiuRi == null || currentLiuRi.index != liuRi.index) {
            viewModel.loadLiuShiList(getArchive().value)
        }
        refreshDisplay()
    }

    /**
     * 流时 is the lowest level, so nothing below it needs clearing.
     */
    private fun onLiuShiSelected(liuShi: VellaVexDataLiuYueOrDayItemBean) {
        viewModel.currentLiuShi.value = liuShi
        refreshDisplay()
    }

    /**
     * Receives the newly chosen 流年; clears the month, day and hour picks and lists before storing
     * it.
     */
    private fun onDaYunChanged(newLiuNian: VellaVexDataDaYunXiaoYunBean) {
        viewModel.clearLiveData(
            viewModel.currentLiuYue,
            viewModel.currentLiuRi,
            viewModel.currentLiuShi,
            viewModel.liuYueList,
            viewModel.liuRiList,
            viewModel.liuShiList
        )
        // The old 流年 is read first, so a change of year can be detected.
        val currentLiuNian = viewModel.currentLiuNian.value
        viewModel.currentLiuNian.value = newLiuNian
        // 流年变更后重新加载
        if (currentLiuNian == null || currentLiuNian.year != newLiuNian.year) {
            // Months reload when there was no previous 流年 or when its year differs; picking the
            // same year again does not reload.
            viewModel.loadLiuYueList(getArchive().value)
        }
        refreshDisplay()
    }

}
