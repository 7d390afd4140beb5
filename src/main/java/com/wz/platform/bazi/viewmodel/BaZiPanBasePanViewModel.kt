package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import app.resources.getResString as getString
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.bean.VellaVexBaseInfoSingleLineData
import com.wz.platform.bazi.bean.VellaVexDataBaseInfoBean
import java.util.Calendar

/**
 * 基本盘: loads the archive's base chart (and its reading, for the header, name and 本命佛 parts)
 * and turns it into the page's info lines. A tap on the 日元 value sends its text to the text
 * listener, a tap on 喜用神 to the analysis listener.
 */
class BaZiPanBasePanViewModel : BaZiPanBaseViewModel() {

    private val mllResult = MutableLiveData<MllResultData?>()
    private var baseInfoBean: VellaVexDataBaseInfoBean? = null
    private var textListener: ((String) -> Unit)? = null
    private var analysisTextListener: ((String) -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null

    fun getMllResult(): LiveData<MllResultData?> = mllResult

    fun getBaseInfoBean(): VellaVexDataBaseInfoBean? = baseInfoBean

    fun setTextListener(listener: (String) -> Unit) {
        textListener = listener
    }

    fun setAnalysisTextListener(listener: (String) -> Unit) {
        analysisTextListener = listener
    }

    /** Loads the base chart of [archive]; [callback] gets it once it is there. */
    fun loadVellaVex(archive: ContactArchive, callback: (VellaVexDataBaseInfoBean) -> Unit) {
        BaZiApi.getBasePanData(
            archive.name,
            archive.professionalPanApiRequestBirthdayStr,
            archive.apiRequestGenderStr,
            archive.apiRequestAppRegionId
        ) { data ->
            baseInfoBean = data
            data?.let(callback)
        }
    }

    /** Loads the chart's reading of this year for [archive]; [callback] runs when it arrives. */
    fun setRefreshCallback(archive: ContactArchive, callback: () -> Unit) {
        refreshCallback = callback
        BaZiApi.requestMllResult(
            archive.name,
            archive.apiRequestBirthdayStr,
            archive.apiRequestGenderStr,
            Calendar.getInstance().get(Calendar.YEAR).toString(),
            archive.apiRequestAppRegionId
        ) { data ->
            mllResult.value = data
            refreshCallback?.invoke()
        }
    }

    /** The info lines of the loaded chart (none before it is loaded). */
    fun getBaseInfoLines(archive: ContactArchive): List<VellaVexBaseInfoSingleLineData> {
        val bean = baseInfoBean ?: return emptyList()
        return listOf(
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_name), archive.name, getString(R.string.pan_base_gender), bean.gender),
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_solar), bean.solarText),
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_lunar), bean.lunarText),
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_shengxiao), bean.shengXiao, getString(R.string.pan_base_xingzuo), bean.xingZuo),
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_sizhu_title), bean.siZhu.joinToString(" ") { it.ganZhi }),
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_riyuan), bean.riYuan, getString(R.string.pan_base_strength), bean.riYuanStrength, isValueNeedWuXingColor = false).apply {
                valueClickCallback = { textListener?.invoke(getString(R.string.pan_base_riyuan) + "：" + it + "，" + bean.riYuanStrength) }
            },
            VellaVexBaseInfoSingleLineData(getString(R.string.pan_base_yongshen), bean.yongShen, getString(R.string.pan_base_jishen), bean.jiShen, isValueNeedWuXingColor = true, isOtherValueNeedWuXingColor = true).apply {
                valueClickCallback = { analysisTextListener?.invoke(it) }
            },
        )
    }
}
