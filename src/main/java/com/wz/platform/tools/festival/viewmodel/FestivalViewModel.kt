/*
 * Supplies the data for five festival tabs (shenfo, chuYiShiWu, traditional, jieqi, zhairi), each
 * kept in its own MutableLiveData list. Every tab has a fetch path that replaces its list and a
 * load-more path that appends one page. Both paths pick a start Calendar, query AlmanacDayQuery
 * inside async in a doUILaunch block, and turn each AlmanacData into FestivalShowBean rows. They
 * then write the LiveData, stamp lastUpdateTime and only after that run the caller's callback.
 * createFestivalTabs wires these loaders into SingleTabInfo objects, so the tab UI decides when
 * fetching and paging happen.
 */
package com.wz.platform.tools.festival.viewmodel

import almanac.data.AlmanacDayQuery
import androidx.lifecycle.MutableLiveData
import app.resources.getResString
import com.wz.platform.common.bean.AlmanacData
import com.wz.platform.tools.R
import com.wz.platform.tools.festival.activity.FestivalActivity
import com.wz.platform.tools.festival.bean.FestivalShowBean
import java.util.Calendar
import kotlinx.coroutines.async
import oms.mmc.compose.fast.bean.SingleTabInfo
import oms.mmc.fast.vm.BaseViewModel

/**
 * 日历- [FestivalActivity]页面数据
 */
class FestivalViewModel : BaseViewModel() {

    private val almanacList = MutableLiveData<List<AlmanacData>>()

    /**
     * 神佛节日列表
     */
    private val shenFoList = MutableLiveData<List<FestivalShowBean>>()

    /**
     * 传统节日列表
     */
    private val traditionalList = MutableLiveData<List<FestivalShowBean>>()

    /**
     * 初一十五列表
     */
    private val chuYiShiWuList = MutableLiveData<List<FestivalShowBean>>()

    /**
     * 节气列表
     */
    private val jieQiList = MutableLiveData<List<FestivalShowBean>>()

    /**
     * 斋日列表
     */
    private val zhaiRiList = MutableLiveData<List<FestivalShowBean>>()

    /**
     * 数据更新时间
     */
    val lastUpdateTime = MutableLiveData<Long>()

    /**
     * 加载初一十五
     */
    private fun getChuYiShiWuFestivalList(finishCallback: () -> Unit) {
        // The start date is taken when the method is called, so the window always begins at the
        // current moment rather than at the page being shown.
        val calendar = Calendar.getInstance()
        doUILaunch {
            val festivalList = async {
                // Queries a 200-day window; load-more for this tab steps by the same 200 days, so
                // the pages follow each other without gaps.
                AlmanacDayQuery.getFullAndNewMoonDays(calendar, 200)
            }
            // showLunar = true, so each row's label is the day's lunar month and day strings
            // joined together.
            replaceFestivals(
                chuYiShiWuList,
                buildFestivalShowBeans(festivalList.await(), true),
                finishCallback
            )
        }
    }

    /**
     * 加载佛道节日
     */
    private fun getFoDaoFestivalList(finishCallback: () -> Unit) {
        val calendar = Calendar.getInstance()
        doUILaunch {
            val festivalList = async {
                // This tab and zhairi use a 60-day window, and their load-more offsets step by 60
                // to match.
                AlmanacDayQuery.getAllFestivals(calendar, 60)
            }
            replaceFestivals(
                shenFoList,
                buildFestivalShowBeans(festivalList.await(), false),
                finishCallback
            )
        }
    }

    /**
     * 加载节气
     */
    private fun getJieQiFestivalList(finishCallback: () -> Unit) {
        val calendar = Calendar.getInstance()
        doUILaunch {
            val festivalList = async {
                AlmanacDayQuery.getJieqiDays(calendar, 200)
            }
            // showJieQi = true, so rows are labelled with jieQiName; the false showLunar argument
            // has no effect because showJieQi is checked first.
            replaceFestivals(
                jieQiList,
                buildFestivalShowBeans(festivalList.await(), false, true),
                finishCallback
            )
        }
    }

    /**
     * 加载传统节日
     */
    private fun getTraditionalFestivalList(finishCallback: () -> Unit) {
        val calendar = Calendar.getInstance()
        doUILaunch {
            val festivalList = async {
                AlmanacDayQuery.getFestivalDays(calendar, 200)
            }
            // Builds the rows inline with the same flatMap as the else branch of
            // buildFestivalShowBeans: each festival on a day becomes its own row, and days with an
            // empty festivalList add nothing.
            val result = festivalList.await()
            replaceFestivals(
                traditionalList,
                result.flatMap { alm ->
                    alm.festivalList.map { FestivalShowBean(alm, it.name) }
                },
                finishCallback
            )
        }
    }

    /**
     * 加载斋日
     */
    private fun getZhaiRiFestivalList(finishCallback: () -> Unit) {
        val calendar = Calendar.getInstance()
        doUILaunch {
            val festivalList = async {
                AlmanacDayQuery.getInauspiciousDays(calendar, 60)
            }
            replaceFestivals(
                zhaiRiList, buildFestivalShowBeans(festivalList.await(), true),
                finishCallback
            )
        }
    }


    /**
     * 向[liveData]中添加[features],并更新[lastUpdateTime]
     */
    private fun appendFestivals(
        liveData: MutableLiveData<List<FestivalShowBean>>,
        features: List<FestivalShowBean>?,
        function: (Boolean) -> Unit
    ) {
        // Copies the current value so a new list object is assigned; when nothing has been loaded
        // yet (value is null) it starts from an empty list.
        val list = liveData.value?.toMutableList() ?: mutableListOf()
        var loadMore = false
        // loadMore only records whether a list was passed, not whether it has items;
        // buildFestivalShowBeans never returns null, so the shown callers always receive true,
        // even for an empty page.
        if (features != null) {
            loadMore = true
            list.addAll(features)
        }
        liveData.value = list
        // The timestamp is refreshed on every append, including one that adds no rows.
        lastUpdateTime.value = System.currentTimeMillis()

        function(loadMore)
    }

    /**
     * 使用 [newFestivals] 替换 [liveData]
     */
    private fun replaceFestivals(
        liveData: MutableLiveData<List<FestivalShowBean>>,
        newFestivals: List<FestivalShowBean>?,
        callback: () -> Unit
    ) {
        // A null list becomes an empty list, so after a fetch observers see a list, never null.
        liveData.value = newFestivals ?: listOf()
        lastUpdateTime.value = System.currentTimeMillis()
        // The callback runs only after both LiveData values are set, so the tab can read the new
        // data when it is notified.
        callback()
    }

    /**
     * 向[chuYiShiWuList]中追加新数据
     * @param pageNo 获取第几页数据
     */
    private fun loadMoreChuYiShiWuFestivalList(pageNo: Int, finishCallback: (Boolean) -> Unit) {
        doUILaunch {
            val calendar = Calendar.getInstance()
            // Page offset example: pageNo 1 adds 0 days, the same window the fetch loads; pageNo 2
            // adds 200 days; pageNo 3 adds 400 days.
            calendar.add(Calendar.DAY_OF_YEAR, (pageNo - 1) * 200)
            val festivalList = async {
                AlmanacDayQuery.getFullAndNewMoonDays(calendar, 200)
            }
            appendFestivals(
                chuYiShiWuList, buildFestivalShowBeans(festivalList.await(), true), finishCallback
            )
        }
    }

    /**
     * 向[shenFoList]中追加新数据
     * @param pageNo 获取第几页数据
     */
    private fun loadMoreFoDaoFestivalList(pageNo: Int, finishCallback: (Boolean) -> Unit) {
        doUILaunch {
            val calendar = Calendar.getInstance()
            // With a 60-day step, pageNo 2 starts 60 days ahead and pageNo 3 starts 120 days
            // ahead.
            calendar.add(Calendar.DAY_OF_YEAR, (pageNo - 1) * 60)
            val festivalList = async {
                AlmanacDayQuery.getAllFestivals(calendar, 60)
            }
            appendFestivals(
                shenFoList, buildFestivalShowBeans(festivalList.await(), false), finishCallback
            )
        }
    }

    /**
     * 向[jieQiList]中追加新数据
     * @param pageNo 获取第几页数据
     */
    private fun loadMoreJieQiFestivalList(pageNo: Int, finishCallback: (Boolean) -> Unit) {
        doUILaunch {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, (pageNo - 1) * 200)
            val festivalList = async {
                AlmanacDayQuery.getJieqiDays(calendar, 200)
            }
            // Uses the same showJieQi labelling as the initial jieqi fetch, so appended rows match
            // the first page.
            appendFestivals(
                jieQiList, buildFestivalShowBeans(festivalList.await(), false, true), finishCallback
            )

        }
    }

    /**
     * 向[traditionalList]中追加新数据
     * @param pageNo 获取第几页数据
     */
    private fun loadMoreTraditionalFestivalList(
        pageNo: Int,
        finishCallback: (Boolean) -> Unit
    ) {
        doUILaunch {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, (pageNo - 1) * 200)
            val festivalList = async {
                AlmanacDayQuery.getFestivalDays(calendar, 200)
            }
            // buildFestivalShowBeans with both flags false gives the same one-row-per-festival
            // output as the inline flatMap in getTraditionalFestivalList.
            appendFestivals(
                traditionalList, buildFestivalShowBeans(festivalList.await(), false), finishCallback
            )
        }
    }

    /**
     * 向[zhaiRiList]中追加新数据
     * @param pageNo 获取第几页数据
     */
    private fun loadMoreZhaiRiFestivalList(pageNo: Int, finishCallback: (Boolean) -> Unit) {
        doUILaunch {
            val calendar = Calendar.getInstance()
            // Like chuYiShiWu, zhairi rows are labelled with the lunar date and not with a
            // festival name.
            calendar.add(Calendar.DAY_OF_YEAR, (pageNo - 1) * 60)
            val festivalList = async {
                AlmanacDayQuery.getInauspiciousDays(calendar, 60)
            }
            appendFestivals(
                zhaiRiList, buildFestivalShowBeans(festivalList.await(), true), finishCallback
            )
        }
    }

    /**
     * 此方法可在非主线程执行
     */
    private fun buildFestivalShowBeans(
        features: List<AlmanacData>, showLunar: Boolean, showJieQi: Boolean = false
    ): List<FestivalShowBean> {
        // Branch order matters: showJieQi wins over showLunar, and only when both are false does a
        // day expand into one row per festivalList entry. In that case a day with no festivals
        // yields no rows, so the result can be shorter than features.
        return when {
            showJieQi -> features.map { FestivalShowBean(it, it.jieQiName) }
            // The label is a plain concatenation with no separator between the month string and
            // the day string.
            showLunar -> features.map {
                FestivalShowBean(
                    it, it.lunarMonthStr + it.lunarDayStr
                )
            }
            else -> features.flatMap { alm ->
                alm.festivalList.map { FestivalShowBean(alm, it.name) }
            }
        }
    }

    /**
     * 构建节日页面的标签信息
     */
    fun createFestivalTabs(activity: FestivalActivity): List<SingleTabInfo<FestivalShowBean>> {
        // Both are empty lambdas, so the showLoading and hideLoading calls below do nothing; the
        // tab learns that loading finished only through _callback.
        val showLoading = {}
        val hideLoading =
            {}
        return listOf(
            SingleTabInfo<FestivalShowBean>(getResString(R.string.festival_type_shenfo), "shenfo")
                .apply {
                    // Only this first tab is marked selected when the tabs are built.
                    isSelected = true
                    // Each tab holds the same LiveData instance that its loaders write, so fetch
                    // and load-more results reach the tab through that shared object.
                    tabDataList = shenFoList
                    // _callback is called from replaceFestivals after the list has been replaced.
                    tabDataListFetchCallback = { _callback ->
                        showLoading()
                        getFoDaoFestivalList {
                            hideLoading()
                            _callback()
                        }
                    }
                    // page goes straight to the load-more method as pageNo, and the Boolean from
                    // appendFestivals is passed back unchanged.
                    tabDataListLoadMoreCallback = { page, function ->
                        loadMoreFoDaoFestivalList(page) {
                            function(it)
                        }
                    }
                },
            SingleTabInfo<FestivalShowBean>(getResString(R.string.festival_type_chuyishiwu), "chuYiShiWu").apply {
                    // This tab is backed by the 200-day full and new moon windows, labelled with
                    // lunar dates.
                    tabDataList = chuYiShiWuList
                    tabDataListFetchCallback = { _callback ->
                        showLoading()
                        getChuYiShiWuFestivalList {
                            hideLoading()
                            _callback()
                        }
                    }
                    tabDataListLoadMoreCallback = { page, function ->
                        loadMoreChuYiShiWuFestivalList(page) {
                            function(it)
                        }
                    }
                },
            SingleTabInfo<FestivalShowBean>(
                getResString(R.string.festival_type_traditional), "traditional"
            ).apply {
                // Traditional festivals use 200-day windows; one date can give several rows when
                // it carries several festivals.
                tabDataList = traditionalList
                tabDataListFetchCallback = { _callback ->
                    showLoading()
                    getTraditionalFestivalList {
                        hideLoading()
                        _callback()
                    }
                }
                tabDataListLoadMoreCallback = { page, function ->
                    loadMoreTraditionalFestivalList(page) {
                        function(it)
                    }
                }
            },
            SingleTabInfo<FestivalShowBean>(
                getResString(R.string.festival_type_jieqi), "jieqi"
            ).apply {
                // Solar-term rows come from 200-day windows and are labelled by jieQiName.
                tabDataList = jieQiList
                tabDataListFetchCallback = { _callback ->
                    showLoading()
                    getJieQiFestivalList {
                        hideLoading()
                        _callback()
                    }
                }
                tabDataListLoadMoreCallback = { page, function ->
                    loadMoreJieQiFestivalList(page) {
                        function(it)
                    }
                }
            },
            SingleTabInfo<FestivalShowBean>(
                getResString(R.string.festival_type_zhairi), "zhairi"
            ).apply {
                // Zhairi rows use 60-day windows with lunar-date labels, the same paging step as
                // the shenfo tab.
                tabDataList = zhaiRiList
                tabDataListFetchCallback = { _callback ->
                    showLoading()
                    getZhaiRiFestivalList {
                        hideLoading()
                        _callback()
                    }
                }
                tabDataListLoadMoreCallback = { page, function ->
                    loadMoreZhaiRiFestivalList(page) {
                        function(it)
                    }
                }
            },
        )
    }
}
