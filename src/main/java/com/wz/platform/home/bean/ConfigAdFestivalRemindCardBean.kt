package com.wz.platform.home.bean

import com.wz.platform.common.bean.AlmanacData
import java.io.Serializable
import java.util.Calendar

/**
 * 节日提醒卡片: the day shown and the next festival days after it.
 */
data class ConfigAdFestivalRemindCardBean(
    val calendar: Calendar,
    val data: List<AlmanacData>
) : Serializable
