package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 运势: the day's reading and the week's reading of one archive.
 */
data class BaZiNewFortuneDataBean(
    val today: BaZiNewFortuneDayBean,
    val week: BaZiWeekFortuneInfoBean,
) : Serializable

/**
 * 每周运势: the week's range, score and comment, with one line per day.
 */
data class BaZiWeekFortuneInfoBean(
    val title: String,
    val dateRange: String,
    val score: Int,
    val comment: String,
    val days: List<WeekFortuneTitleDecBean>,
) : Serializable

data class WeekFortuneLabelBean(
    val title: String,
    val value: String,
) : Serializable

data class WeekFortuneTipsBean(
    val title: String,
    val content: String,
) : Serializable

data class WeekFortuneTitleDecBean(
    val title: String,
    val dec: String,
) : Serializable
