package com.wz.platform.tools.hour.dto

import java.io.Serializable

// 八字（年柱、月柱、日柱、时柱）
data class BaZi(
    val year: String?,
    val month: String?,
    val day: String?,
    val hour: String?
): Serializable

// 农历 月、日
data class Lunar(
    val month: String?,
    val day: String?
): Serializable

// 阳历 年、月、日
data class Solar(
    val year: String?,
    val month: String?,
    val day: String?
): Serializable
