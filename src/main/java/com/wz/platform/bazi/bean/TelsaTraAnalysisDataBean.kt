package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 合婚分析 of a man and a woman: the index and one reading per tab of the analysis pager.
 */
data class TelsaTraAnalysisDataBean(
    val zhiShu: TelsaTraZhiShuBean,
    val dianPing: CommonTitleAndDecBean,
    val xingGe: CommonTitleAndDecBean,
    val wangFuQi: CommonTitleAndDecBean,
    val caiFu: CommonTitleAndDecBean,
    val hunHouShengHuo: CommonTitleAndDecBean,
    val weiJi: CommonTitleAndDecBean,
    val wanJiuFangAn: WanJiuFangAnBean,
    val yunShi: CommonTitleAndDecBean,
) : Serializable

/** 合婚指数: the score out of 100, its grade, and the points it was made of. */
data class TelsaTraZhiShuBean(
    val title: String,
    val score: Int,
    val level: String,
    val dec: List<TitleDecListBean>,
) : Serializable

/** One item of a 合婚 tab: its text, hidden behind the pay tip until the analysis is unlocked. */
data class BaZiAnalysisCommonDataBean(
    val title: String,
    val content: String,
    val hideDec: Boolean,
    val payTip: String,
) : Serializable
