package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * The chart (排盘) answers of the BaZi algorithm API (`api.BaZiApi`): one column of a chart is a
 * pillar, a luck period (大运/小运/流年) or a 流月/流日/流时, each with its stem and branch and the
 * facts the chart lines show for it.
 */
open class VellaVexDataGanZhiBean : Serializable {
    /** The stem: value 甲…癸, wuxing its element, subValue its 十神. */
    var tianGan: SingleValueBean? = null

    /** The branch: value 子…亥, wuxing its element. */
    var diZhi: SingleValueBean? = null

    /** 主星: the stem's 十神 (日元 on the day pillar). */
    var zhuXing: String? = null

    /** 藏干: the hidden stems of the branch, each with its 十神 as subValue. */
    var zangGan: List<SingleValueBean>? = null
    var naYin: String? = null

    /** 自坐: the stem's 十二长生 stage on its own branch. */
    var ziZuo: String? = null
    var shenSha: List<SingleValueBean>? = null

    /** 图示: how the stems and the branches of this column meet the chart's (合, 冲…). */
    var tianGanTuShi: List<VellaVexDataTuShiInfoBean>? = null
    var diZhiTuShi: List<VellaVexDataTuShiInfoBean>? = null

    /** The column's title (年柱, 大运, 正月, 1日, 子时…). */
    var title: String? = null

    val ganZhi: String get() = (tianGan?.value ?: "") + (diZhi?.value ?: "")
}

/** A 大运 or 小运 (index in the chart's list, first year, age) or a 流年 of one (its year). */
class VellaVexDataDaYunXiaoYunBean : VellaVexDataGanZhiBean() {
    var index: Int = 0
    var year: Int = 0
    var age: String? = null
    var liuNian: List<VellaVexDataDaYunXiaoYunBean>? = null
}

/** A 流月, 流日 or 流时 (index in its list). */
class VellaVexDataLiuYueOrDayItemBean : VellaVexDataGanZhiBean() {
    var index: Int = 0
}

/** One 图示 entry: the two characters and what they make (e.g. 甲己 合土). */
data class VellaVexDataTuShiInfoBean(
    val title: String? = null,
    val content: String? = null,
) : Serializable

data class VellaVexDataTuShiInfoWrapperBean(
    val info: VellaVexDataTuShiInfoBean,
    val isTianGan: Boolean,
) : Serializable

/** A stem or branch handed to the 干支 relation page. */
data class VellaVexDataRelationInfoGanZhiWrapperBean(
    val value: String,
    val wuXing: String,
    val isTianGan: Boolean,
) : Serializable

/** Who the chart is of, with the birth time in both calendars. */
data class VellaVexDataCommonUserInfoBean(
    val name: String? = null,
    val gender: String? = null,
    val solarText: String = "",
    val lunarText: String = "",
) : Serializable

/** The chart itself: four pillars, luck periods and the 图示 of the pillars. */
data class VellaVexDataXiPanPanBean(
    val siZhu: List<VellaVexDataGanZhiBean> = emptyList(),
    val daYun: List<VellaVexDataDaYunXiaoYunBean> = emptyList(),
    val xiaoYun: List<VellaVexDataDaYunXiaoYunBean> = emptyList(),
    val tianGanTuShi: List<VellaVexDataTuShiInfoBean> = emptyList(),
    val diZhiTuShi: List<VellaVexDataTuShiInfoBean> = emptyList(),
    /** 起运: when the first 大运 begins, as a sentence. */
    val qiYun: String? = null,
) : Serializable

/** 细盘 (the professional chart) of a birth time. */
data class VellaVexDataXiPanBean(
    val info: VellaVexDataCommonUserInfoBean = VellaVexDataCommonUserInfoBean(),
    val pan: VellaVexDataXiPanPanBean = VellaVexDataXiPanPanBean(),
) : Serializable

/**
 * The chart's periods now: nowIndex holds the indices of the current 大运, 流年, 流月, 流日 and 流时;
 * the lists are the months of this year, the days of this month and the hours of today.
 */
data class VellaVexDataTotalBean(
    val nowIndex: List<Int>? = null,
    val liuYue: List<VellaVexDataLiuYueOrDayItemBean>? = null,
    val liuRi: List<VellaVexDataLiuYueOrDayItemBean>? = null,
    val liuShi: List<VellaVexDataLiuYueOrDayItemBean>? = null,
) : Serializable

/** A list of 流月, 流日 or 流时. */
data class VellaVexDataLiuListBean(
    val list: List<VellaVexDataLiuYueOrDayItemBean>? = null,
) : Serializable

/** 起运 and 交运 of a chart. */
data class VellaVexDataQiYunJiaoYunBean(
    val qiYun: String? = null,
    val jiaoYun: String? = null,
) : Serializable

/** 基本盘: who, when (both calendars), the four pillars and the element balance of the chart. */
data class VellaVexDataBaseInfoBean(
    val name: String = "",
    val gender: String = "",
    val solarText: String = "",
    val lunarText: String = "",
    val shengXiao: String = "",
    val xingZuo: String = "",
    val siZhu: List<VellaVexDataGanZhiBean> = emptyList(),
    /** Count of the eight characters per element, in the order 金木水火土. */
    val wuXingCount: List<SingleValueBean> = emptyList(),
    val riYuan: String = "",
    val riYuanStrength: String = "",
    val yongShen: String = "",
    val jiShen: String = "",
    val qiYun: String = "",
    val daYun: List<VellaVexDataDaYunXiaoYunBean> = emptyList(),
) : Serializable
