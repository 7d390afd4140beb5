package com.wz.platform.bazi.bean

import java.io.Serializable

/** 干支冲合: the clashes and combinations among the four pillars. */
data class GanZhiChongHe(
    val title: String,
    val content: List<String>,
) : Serializable

/** 八字格局: the pattern of the chart and what it means. */
data class BaZiGeJu(
    val title: String,
    val geJu: String,
    val content: List<String>,
) : Serializable

/** 风水开运: ways to better one's luck, one block each. */
data class FengShuiKaiYun(
    val title: String,
    val content: List<BaseDesc>,
) : Serializable
