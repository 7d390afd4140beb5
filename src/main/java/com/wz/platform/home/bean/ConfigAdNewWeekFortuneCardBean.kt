package com.wz.platform.home.bean

import com.wz.platform.bazi.bean.BaZiWeekFortuneInfoBean
import java.io.Serializable
import java.util.Calendar

/**
 * 运势周报卡片: the week's reading of the archive, for the day shown.
 */
data class ConfigAdNewWeekFortuneCardBean(
    val weekInfo: BaZiWeekFortuneInfoBean,
    val calendar: Calendar
) : Serializable
