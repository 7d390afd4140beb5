package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 当天时宜: the twelve double hours of a day, each with its 干支, luck and what suits it.
 */
data class HoursOmenData(
    val date: String,
    val list: List<HourOmen>,
) : Serializable {

    data class HourOmen(
        val name: String,
        val time: String,
        val ganZhi: String,
        val luck: String,
        val chong: String,
        val yi: List<String>,
        val ji: List<String>,
    ) : Serializable
}
