package com.velviria.bountycommunity.bazi.bean

import java.io.Serializable

/**
 * 一个人的八字命盘：四柱（年、月、日、时）干支与其五行，日主
 */
data class MingPanDataBean(
    val name: String = "",
    val gender: String = "",
    val birthday: String = "",
    val yearPillar: String = "",
    val monthPillar: String = "",
    val dayPillar: String = "",
    val hourPillar: String = "",
    val wuXing: List<String> = emptyList(),
    val dayMaster: String = ""
) : Serializable
