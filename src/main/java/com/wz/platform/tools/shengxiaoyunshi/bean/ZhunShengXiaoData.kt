package com.wz.platform.tools.shengxiaoyunshi.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The zodiac fortune answer (`/algorithm/v2/bazi/zhunshengxiao`); optionalList 3 asks for the month.
 */
data class ZhunShengXiaoData(
    @SerializedName("monthly_yunshi")
    val monthlyYunShi: MonthlyYunShi?
) : Serializable

/**
 * One zodiac's fortune for a lunar month: a title, the whole and its parts.
 */
data class MonthlyYunShi(
    val title: String?,
    val summary: String?,
    val career: String?,
    val wealth: String?,
    val love: String?,
    val health: String?
) : Serializable
