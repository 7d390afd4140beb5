package com.wz.platform.bazi.bean

import java.io.Serializable

/** A titled list of [CommonTitleAndDecBean] sections. */
data class CommonTitleAndDecBeanListBean(
    val title: String,
    val list: List<CommonTitleAndDecBean>,
) : Serializable

/** A title with its description lines. */
data class CommonTitleAndDecListBean(
    val title: String,
    val dec: List<String>,
) : Serializable

/** One part of a reading: a title and its paragraphs. */
data class MingZhuXingGePartBean(
    val title: String,
    val content: List<String>,
) : Serializable

/** 婚姻预测. */
data class YinYuanQinPiYuCeBean(
    val title: String,
    val content: List<String>,
) : Serializable

/** One 干支 cell of a 命书 table: the character, its colour and the values under it. */
data class CommonTgdzSingleItemBean(
    val ganZhi: String,
    val color: String?,
    val value: List<SingleValueBean>?,
) : Serializable

/** A 命书 table: the top row, the left column, and the links and meanings between them. */
data class MingShuAnalysisTableViewBean(
    val mainTop: List<MingShuAnalysisTableViewSingleGanZhiInfo>,
    val mainLeft: List<MingShuAnalysisTableViewSingleGanZhiInfo>,
    val connectors: List<List<String>>?,
    val meanings: List<String>?,
    val connectors2: List<String>?,
) : Serializable

data class MingShuAnalysisTableViewSingleGanZhiInfo(
    val ganZhi: String,
    val color: String?,
    val values: List<String?>?,
) : Serializable
