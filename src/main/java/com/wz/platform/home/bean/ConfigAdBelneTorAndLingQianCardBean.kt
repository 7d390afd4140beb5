package com.wz.platform.home.bean

import com.wz.platform.common.bean.AlmanacData
import java.io.Serializable
import java.util.Calendar

/**
 * 黄历与灵签卡片: the day shown and its almanac data.
 */
data class ConfigAdBelneTorAndLingQianCardBean(
    val calendar: Calendar,
    val belneTor: AlmanacData
) : Serializable
