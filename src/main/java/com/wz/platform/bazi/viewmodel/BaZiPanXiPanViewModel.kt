/*
 * Holds the selection state of a chart screen as LiveData: the current da yun, liu nian, liu yue,
 * liu ri and liu shi items, the month, day and hour lists they are picked from, and the last chart
 * fetched in panData. loadPanByTime stores panData, and refreshCurrentDaYun then picks the current
 * da yun and liu nian from it using the current calendar year. The list loaders request finer
 * lists using the index fields of the coarser selections, so month, day and hour must be chosen in
 * that order. The getter methods combine panData with whichever selections are non-null to build
 * the relation, tu shi and single-line display data, filtered by BaZiConfig's xi pan setting.
 * Every LiveData write here uses setValue, so API callbacks are expected on the main thread.
 */
package com.wz.platform.bazi.viewmodel

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData

import vellavex.VellaVexDisplayHelper
import app.resources.getResString as getString
import app.resources.getStringArray

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R as base_R
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.VellaVexDataDaYunXiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataLiuYueOrDayItemBean
import com.wz.platform.bazi.bean.VellaVexDataRelationInfoGanZhiWrapperBean
import com.wz.platform.bazi.bean.VellaVexDataTuShiInfoBean
import com.wz.platform.bazi.bean.VellaVexDataTuShiInfoWrapperBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.bean.VellaVexSingleLineCommonData
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineGanZhiLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineZangGanShenShaData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

import callback.Callback

import config.BaZiConfig

import api.BaZiApi

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The five current* fields form a chain from coarse to fine, and each list request depends on the
 * indexes of the selections above it.
 */
class BaZiPanXiPanViewModel : BaZiPanBaseViewModel() {

    // 当前选中页面
    val tabIndex = MutableLiveData(0)

    // 当前大运
    val currentDaYun = MutableLiveData<VellaVexDataDaYunXiaoYunBean>()

    // 当前流年
    val currentLiuNian = MutableLiveData<VellaVexDataDaYunXiaoYunBean>()

    // 当前流月
    val currentLiuYue = MutableLiveData<VellaVexDataLiuYueOrDayItemBean>()

    // 当前流日
    val currentLiuRi = MutableLiveData<VellaVexDataLiuYueOrDayItemBean>()

    // 当前流时
    val currentLiuShi = MutableLiveData<VellaVexDataLiuYueOrDayItemBean>()

    // 某个流年的12个月份列表
    val liuYueList = MutableLiveData<List<VellaVexDataLiuYueOrDayItemBean>?>()
    /**
     * Returns the same LiveData instance as liuYueList, so callers can both observe and overwrite
     * it.
     */
    fun getLiuYueListValue(): MutableLiveData<List<VellaVexDataLiuYueOrDayItemBean>?> {
        return liuYueList
    }

    // 某个流月的所有日列表
    val liuRiList = MutableLiveData<List<VellaVexDataLiuYueOrDayItemBean>?>()

    // 某个流日的所有时列表
    val liuShiList = MutableLiveData<List<VellaVexDataLiuYueOrDayItemBean>?>()

    // 盘象数据
    private var panData: VellaVexDataXiPanBean? = null

    // 加载总盘数据，并刷新当前大运、流年、流月、流日、流时
    fun loadTotalData(
        aContactArchive: ContactArchive?,
        callback: Callback<Unit>?,
    ) {
        // A null archive sends no request, and the callback is never invoked.
        if (aContactArchive != null) {
            // The callback passed to BaZiApi only acts when aTotalData is non-null, so on a failed
            // response neither the lists nor the callback change.
            BaZiApi.getTotalPanData(
                aContactArchive.name,
                aContactArchive.professionalPanApiRequestBirthdayStr,
                aContactArchive.apiRequestGenderStr,
                aContactArchive.apiRequestAppRegionId
            ) { aTotalData ->
                if (aTotalData != null) {
                    // 先刷新大运、流年
                    refreshCurrentDaYun()
                    // 再赋值流年之类的
                    val nowIndex = aTotalData.nowIndex
                    // 12个月份
                    aTotalData.liuYue?.let {
                        liuYueList.value = it
                        // 赋值当前流月
                        if (nowIndex != null && nowIndex.size > 2) {
                            // nowIndex positions 2, 3 and 4 give the month, day and hour. For
                            // example, nowIndex [a, b, 5, 12, 3] with 12 months selects liuYue[5].
                            // A missing or out-of-range index replaces the list but keeps the
                            // previous current item.
                            val liuYueIndex = nowIndex[2]
                            if (liuYueIndex >= 0 && liuYueIndex < it.size) {
                                currentLiuYue.value = it[liuYueIndex]
                            }
                        }
                    }
                    // 流月的所有日
                    aTotalData.liuRi?.let {
                        liuRiList.value = it
                        // 赋值当前流日
                        if (nowIndex != null && nowIndex.size > 3) {
                            val liuRiIndex = nowIndex[3]
                            if (liuRiIndex >= 0 && liuRiIndex < it.size) {
                                currentLiuRi.value = it[liuRiIndex]
                            }
                        }
                    }
                    // 流日的所有时
                    aTotalData.liuShi?.let {
                        liuShiList.value = it
                        // 赋值当前流时
                        if (nowIndex != null && nowIndex.size > 4) {
                            val liuShiIndex = nowIndex[4]
                            if (liuShiIndex >= 0 && liuShiIndex < it.size) {
                                currentLiuShi.value = it[liuShiIndex]
                            }
                        }
                    }
                    // Runs even when some of liuYue, liuRi or liuShi were null, so observers may
                    // see only some lists refreshed.
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * 某个流年的12个月份列表
     */
    fun loadLiuYueList(
        aContactArchive: ContactArchive?,
        callback: Callback<Unit>? = null,
    ) {
        if (aContactArchive != null) {
            // Both indexes must already be set, normally by refreshCurrentDaYun. If either is
            // null, nothing is requested and the callback is not invoked.
            val dayunIndex = currentDaYun.value?.index
            val liunianIndex = currentLiuNian.value?.index
            if (dayunIndex != null && liunianIndex != null) {
                BaZiApi.getLiuYueListData(
                    aContactArchive.name,
                    aContactArchive.professionalPanApiRequestBirthdayStr,
                    aContactArchive.apiRequestGenderStr,
                    aContactArchive.apiRequestAppRegionId,
                    dayunIndex,
                    liunianIndex
                ) { aData ->
                    liuYueList.value = aData
                    // currentLiuYue is not reset here, so it may still point to an item from the
                    // previous year's list.
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * 某个流月的所有日列表
     */
    fun loadLiuRiList(
        aContactArchive: ContactArchive?,
        callback: Callback<Unit>? = null,
    ) {
        if (aContactArchive != null) {
            val dayunIndex = currentDaYun.value?.index
            val liunianIndex = currentLiuNian.value?.index
            // Also needs a selected month, so a day list can only be loaded after a month is
            // picked.
            val liuyueIndex = currentLiuYue.value?.index
            if (dayunIndex != null && liunianIndex != null && liuyueIndex != null) {
                BaZiApi.getLiuRiListData(
                    aContactArchive.name,
                    aContactArchive.professionalPanApiRequestBirthdayStr,
                    aContactArchive.apiRequestGenderStr,
                    aContactArchive.apiRequestAppRegionId,
                    dayunIndex,
                    liunianIndex,
                    liuyueIndex
                ) { aData ->
                    liuRiList.value = aData
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * 某个流日的所有时列表
     */
    fun loadLiuShiList(
        aContactArchive: ContactArchive?,
    ) {
        // Takes no callback, so the result is visible only to observers of liuShiList.
        if (aContactArchive != null) {
            val dayunIndex = currentDaYun.value?.index
            val liunianIndex = currentLiuNian.value?.index
            val liuyueIndex = currentLiuYue.value?.index
            val liuriIndex = currentLiuRi.value?.index
            if (dayunIndex != null && liunianIndex != null &&
                liuyueIndex != null && liuriIndex != null
            ) {
                BaZiApi.getLiuShiListData(
                    aContactArchive.name,
                    aContactArchive.professionalPanApiRequestBirthdayStr,
                    aContactArchive.apiRequestGenderStr,
                    aContactArchive.apiRequestAppRegionId,
                    dayunIndex,
                    liunianIndex,
                    liuyueIndex,
                    liuriIndex
                ) { aData ->
                    liuShiList.value = aData
                }
            }
        }
    }

    /**
     * 根据时间重新拨盘
     */
    fun loadPanByTime(
        aContactArchive: ContactArchive?,
        aTimeStamp: Long, // 毫秒时间戳
        callback: (VellaVexDataXiPanBean) -> Unit,
    ) {
        if (aContactArchive != null) {
            // Turns the millisecond timestamp into a 14-digit local-time string of year, month,
            // day, hour, minute and second. This string replaces the archive's birthday in the
            // request.
            val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(aTimeStamp)
            BaZiApi.getXiPanData(
                aContactArchive.name,
                time,
                aContactArchive.apiRequestGenderStr,
                aContactArchive.apiRequestAppRegionId
            ) { aData ->
                panData = aData
                aData?.let {
                    callback.invoke(it)
                }
            }
        }
    }

    // 根据当前年份刷新当前大运（大运中没有匹配时从小运中查找），并刷新对应的流年
    fun refreshCurrentDaYun() {
        // Does nothing if no chart has been loaded, which leaves both selections unchanged.
        panData?.let { aPanData ->
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // A da yun covers ten years starting at its year. An item starting in year Y matches Y
            // through Y+9. The loop does not stop at the first match, so if windows overlap, the
            // last matching item wins.
            var haveChecked = false
            // 大运数据
            aPanData.pan.daYun.forEach { aItem ->
                if (year >= aItem.year && year < (aItem.year + 10)) {
                    haveChecked = true
                    currentDaYun.value = aItem
                    updateLiuNian(year, aItem)
                }
            }
            // 如果上面没有选出来，那么就在小运数据里找符合年份的
            if (!haveChecked) {
                // The xiao yun fallback needs an exact year match. If nothing matches here either,
                // currentDaYun and currentLiuNian keep their old values.
                aPanData.pan.xiaoYun.forEach { aItem ->
                    if (aItem.year == year) {
                        currentDaYun.value = aItem
                        updateLiuNian(year, aItem)
                    }
                }
            }
        }
    }

    // 刷新当前流年，直接从引用获取大运的所有流年数据，而不重新请求
    private fun updateLiuNian(
        year: Int,
        currentDaYun: VellaVexDataDaYunXiaoYunBean
    ) {
        // Works only on the liuNian list already held by the chosen item. If no year matches,
        // currentLiuNian keeps its previous value, which may belong to a different da yun.
        currentDaYun.liuNian?.forEach { aLiuNianItem ->
            if (aLiuNianItem.year == year) {
                this@BaZiPanXiPanViewModel.currentLiuNian.value = aLiuNianItem
            }
        }
    }

    /**
     * The result lists hour, day, month, year and da yun, each as a stem then a branch, followed
     * by all si zhu stems and then all si zhu branches. With all five selections set and n
     * pillars, that gives 10 + 2n entries.
     */
    fun getRelationInfoList(): MutableList<VellaVexDataRelationInfoGanZhiWrapperBean> {
        return mutableListOf<VellaVexDataRelationInfoGanZhiWrapperBean>().apply resultList@{
            // 流时、流日、流月、流年、大运
            listOfNotNull(
                currentLiuShi.value,
                currentLiuRi.value,
                currentLiuYue.value
            ).forEach { aLiuItem ->
                add(VellaVexDisplayHelper.buildRelationGanZhi(aLiuItem.tianGan, true))
                // The boolean passed to buildRelationGanZhi is true for a tian gan and false for a
                // di zhi, here and below.
                add(VellaVexDisplayHelper.buildRelationGanZhi(aLiuItem.diZhi, false))
            }
            // The year and da yun form a separate group only to keep this order after the finer
            // selections. Null selections are dropped by listOfNotNull.
            listOfNotNull(
                currentLiuNian.value,
                currentDaYun.value
            ).forEach { aLiuItem ->
                add(VellaVexDisplayHelper.buildRelationGanZhi(aLiuItem.tianGan, true))
                add(VellaVexDisplayHelper.buildRelationGanZhi(aLiuItem.diZhi, false))
            }
            // If no chart is loaded, only the selection entries are returned.
            panData?.let {
                it.pan.apply {
                    siZhu.map { VellaVexDisplayHelper.buildRelationGanZhi(it.tianGan, true) }
                        .let(this@resultList::addAll)
                    siZhu.map { VellaVexDisplayHelper.buildRelationGanZhi(it.diZhi, false) }
                        .let(this@resultList::addAll)
                }
            }
        }
    }

    /**
     * Adds nothing unless both lists are non-null. Stems go in first, then branches.
     */
    private fun addTuShiInfo(
        aList: ArrayList<VellaVexDataTuShiInfoWrapperBean>,
        tianGan: List<VellaVexDataTuShiInfoBean>?,
        diZhi: List<VellaVexDataTuShiInfoBean>?
    ) {
        if (tianGan != null && diZhi != null) {
            tianGan.map { VellaVexDisplayHelper.buildTuShiInfo(it, true) }
                .let(aList::addAll)
            diZhi.map { VellaVexDisplayHelper.buildTuShiInfo(it, false) }
                .let(aList::addAll)
        }
    }

    /**
     * The order is the chart's base stems and branches, then da yun, liu nian, month, day and
     * hour. A null selection passes null lists and is skipped inside addTuShiInfo.
     */
    fun getTuShiInfoList(): List<VellaVexDataTuShiInfoWrapperBean> {
        return ArrayList<VellaVexDataTuShiInfoWrapperBean>().apply resultList@{
            // 先添加盘面基础数据
            panData?.let {
                it.pan.apply {
                    tianGanTuShi.map { VellaVexDisplayHelper.buildTuShiInfo(it, true) }.let(this@resultList::addAll)
                    diZhiTuShi.map { VellaVexDisplayHelper.buildTuShiInfo(it, false) }.let(this@resultList::addAll)
                }
            }
            // 大运、流年数据
            listOf(
                currentDaYun.value,
                currentLiuNian.value
            ).forEach { aLiuItem ->
                addTuShiInfo(
                    this@resultList,
                    aLiuItem?.tianGanTuShi,
                    aLiuItem?.diZhiTuShi
                )
            }
            // 流月、流日、流时数据
            listOf(
                currentLiuYue.value,
                currentLiuRi.value,
                currentLiuShi.value
            ).forEach { aLiuItem ->
                addTuShiInfo(
                    this@resultList,
                    aLiuItem?.tianGanTuShi,
                    aLiuItem?.diZhiTuShi
                )
            }
        }
    }

    /**
     * 标题行数据
     */
    private fun getTitle(): MutableList<String> {
        // Starts from the base title array and appends one title for each non-null selection, from
        // coarse to fine, so the count is the array size plus up to five.
        return getStringArray(R.array.mingpan_title_array).toMutableList().apply {
            if (currentDaYun.value != null) {
                add(getString(R.string.pan_dayun_liunian_dayun_title))
            }
            if (currentLiuNian.value != null) {
                add(getString(R.string.pan_dayun_liunian_liunian_title))
            }
            if (currentLiuYue.value != null) {
                add(getString(R.string.pan_dayun_liunian_liuyue_title))
            }
            if (currentLiuRi.value != null) {
                add(getString(R.string.pan_dayun_liunian_liuri_title))
            }
            if (currentLiuShi.value != null) {
                add(getString(R.string.pan_dayun_liunian_liushi_title))
            }
        }
    }

    /**
     * Prefers the liu nian's age, falls back to the da yun's, and returns an empty string when
     * neither has one.
     */
    val currentAge: String
        get() {
            val liuNian = currentLiuNian.value
            val daYun = currentDaYun.value
            liuNian?.let { aData ->
                aData.age?.let {
                    return it
                }
            }
            daYun?.let { aData ->
                aData.age?.let {
                    return it
                }
            }
            return ""
        }

    /**
     * 构建单行数据，依赖大运、流年、流月、流日、流时数据
     */
    fun buildSingleLines(type: Int): List<VellaVexSingleLineData> {
        // The title line is always the first entry, so it receives colorByIndex 0 below.
        val result = mutableListOf<VellaVexSingleLineData>()
        // 标题数据，标题数量不超过8个时显示左侧标题
        val titleLine = VellaVexSingleLineCommonData(
            VellaVexLineInfoEnum.LINE_TITLE,
            getTitle()
        ).apply {
            result.add(this)
        }
        // For example, a base array of 4 titles plus all five selections gives 9, so needLeftTitle
        // is false. With only da yun and liu nian set it gives 6, and the left titles are shown.
        val needLeftTitle = titleLine.list.size <= 8
        // 基础排盘数据
        panData?.let { aPanData ->
            BaZiConfig.getInstance().getXiPanSetting().showItemList.forEach { aShowItem ->
                // 只展示盘内且开启的行，type为2时不展示以下几行
                if (!aShowItem.isInPan || !aShowItem.isShow ||
                    (type == 2 &&
                            (aShowItem.flag in listOf(
                                VellaVexLineInfoEnum.LINE_ZHU_XING.flag,
                                VellaVexLineInfoEnum.LINE_ZANG_GAN.flag,
                                VellaVexLineInfoEnum.LINE_NA_YIN.flag,
                                VellaVexLineInfoEnum.LINE_ZI_ZUO.flag,
                                VellaVexLineInfoEnum.LINE_SHEN_SHA.flag
                            )))
                ) {
                    // Skips only this setting item. Items outside the pan or switched off are
                    // always skipped, and with type 2 the star, hidden-stem, na yin, zi zuo and
                    // shen sha rows are skipped too.
                    return@forEach
                }
                // Every row is built from the same si zhu list plus the five current selections,
                // passed as possibly null values.
                val list = aPanData.pan.siZhu
                // 四柱八字的流年流月流时的数据
                if (aShowItem.flag == VellaVexLineInfoEnum.LINE_SIZHU_BAZI.flag) {
                    // 天干
                    buildSingleGanZhiLineData(
                        VellaVexLineInfoEnum.LINE_TIAN_GAN.flag,
                        list,
                        type,
                        currentDaYun.value,
                        currentLiuNian.value,
                        currentLiuYue.value,
                        currentLiuRi.value,
                        currentLiuShi.value
                    )?.let(result::add)
                    // 地支
                    buildSingleGanZhiLineData(
                        VellaVexLineInfoEnum.LINE_DI_ZHI.flag,
                        list,
                        type,
                        currentDaYun.value,
                        currentLiuNian.value,
                        currentLiuYue.value,
                        currentLiuRi.value,
                        currentLiuShi.value
                    )?.let(result::add)
                } else {
                    // Any other flag is passed through as its own row. A null result from
                    // buildSingleGanZhiLineData leaves that row out.
                    buildSingleGanZhiLineData(
                        aShowItem.flag,
                        list,
                        type,
                        currentDaYun.value,
                        currentLiuNian.value,
                        currentLiuYue.value,
                        currentLiuRi.value,
                        currentLiuShi.value
                    )?.let(result::add)
                }
            }
        }
        // 最后新增一些配置数据
        result.forEachIndexed { index, item ->
            item.colorByIndex = index
            // This default padding applies to every row, and some branches below set the same
            // value again.
            item.topBottomPadding = 3.dp
            item.inXiPan = true
            item.needLeftTitle = needLeftTitle
            with(item) {
                if (typeEnum.flag == VellaVexLineInfoEnum.LINE_TIAN_GAN.flag ||
                    typeEnum.flag == VellaVexLineInfoEnum.LINE_DI_ZHI.flag
                ) {
                    // 天干、地支展示
                    valueTextSize = 21.sp
                    // 值的点击事件
                    if (this is VellaVexSingleLineGanZhiLineData) {
                        // Each entry in zhiShenList becomes a list of mark strings, one list per
                        // column. A click at a given position shows that column's marks, and
                        // getOrNull passes null when the position is beyond the list.
                        val zhiShenList = this.zhiShenList
                        if (zhiShenList != null) {
                            val explainList = mutableListOf<List<String>>().apply {
                                zhiShenList.forEach {
                                    add(it.map { aShenShaItem -> aShenShaItem.mark.toString() })
                                }
                            }
                            explainMarkDataList = explainList
                            // The lambda reads explainMarkDataList when the click happens, so a
                            // later change to that property changes what is shown.
                            clickItemCallback = { position, _ ->
                                explainMarkDataList?.let { dataList ->
                                    showExplainCallback?.invoke(0, ArrayList(), dataList.getOrNull(position))
                                }
                            }
                        }
                    }
                } else if (typeEnum.flag == VellaVexLineInfoEnum.LINE_ZANG_GAN.flag) {
                    // 藏干数据
                    valueTextSize = 10.sp
                    // Hidden-stem rows use their own list field in the same way as the gan zhi
                    // rows, mapping it to per-column mark strings for the click explanation.
                    if (this is VellaVexSingleLineZangGanShenShaData) {
                        mutableListOf<List<String>>().apply {
                            list.forEach {
                                add(it.map { aShenShaItem -> with(aShenShaItem) { mark.toString() } })
                            }
                        }.let {
                            explainMarkDataList = it
                            clickItemCallback = { position, _ ->
                                explainMarkDataList?.let { dataList ->
                                    showExplainCallback?.invoke(0, ArrayList(), dataList.getOrNull(position))
                                }
                            }
                        }
                    }
                } else if (typeEnum.flag == VellaVexLineInfoEnum.LINE_SHEN_SHA.flag) {
                    // 神煞
                    valueTextSize = 11.sp
                    // Shen sha rows only change text size and color, and get no click handler.
                    valueTextColorResource = base_R.color.color_CE994F
                } else if (typeEnum.flag == VellaVexLineInfoEnum.LINE_TITLE.flag) {
                    // 标题部分
                    valueTextSize = 13.sp
                } else if (typeEnum.flag == VellaVexLineInfoEnum.LINE_ZHU_XING.flag) {
                    // 主星
                    valueTextSize = 12.sp
                    topBottomPadding = 3.dp
                } else {
                    // Every row type not listed above, such as na yin or zi zuo, gets a divider
                    // and the default size.
                    valueTextSize = 12.sp
                    // 其余行需要分割线
                    needSplitLine = true
                    topBottomPadding = 3.dp
                }
            }
        }
        // Runs after every row is configured, in this order, on the same list that is returned.
        VellaVexDisplayHelper.prepareLineData(result)
        VellaVexDisplayHelper.adjustLineData(result)
        return result
    }

    /**
     * 清空传入的LiveData
     */
    fun clearLiveData(
        vararg data: MutableLiveData<*>
    ) {
        // Sets each given LiveData to null. Passing nothing does nothing.
        data.forEach {
            it.value = null
        }
    }

    /**
     * Returns the isShow of the first setting item with the qi yun jiao yun flag, and true if
     * there is no such item.
     */
    fun isQiYunJiaoYunShown(): Boolean {
        BaZiConfig.getInstance().getXiPanSetting().showItemList.forEach {
            if (it.flag == VellaVexLineInfoEnum.LINE_QIYUN_JIAOYUN.flag) {
                return it.isShow
            }
        }
        return true
    }

    /**
     * Unlike isQiYunJiaoYunShown, this scans the whole list, so the last item with a matching flag
     * decides. An unknown flag yields true.
     */
    fun isItemShown(itemFlag: String): Boolean {
        var result = true
        BaZiConfig.getInstance().getXiPanSetting().showItemList.forEach {
            if (it.flag == itemFlag) {
                result = it.isShow
            }
        }
        return result
    }
}
