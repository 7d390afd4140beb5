package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 今日/明日运势: the scores and lucky items of a day for one archive, and who it is for.
 */
data class BaZiFortuneInfoBean(
    val today: TodayBean,
    val tomorrow: TodayBean,
    val self: SelfBean,
) : Serializable {

    data class TodayBean(
        val date: String,
        val ganZhi: String,
        val score_today: Int,
        val score_emotion: Int,
        val score_career: Int,
        val score_wealth: Int,
        val color: String,
        val food: String,
        val num: String,
        val cai_wei: String,
        val commentary: String,
    ) : Serializable

    data class SelfBean(
        val name: String?,
        val gender: String,
        val baZi: List<String>,
    ) : Serializable
}
