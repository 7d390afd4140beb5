/*
 * Serializable card pairing a Calendar with HoursOmenData; both references are fixed after
 * construction.
 */
package com.wz.platform.home.bean

import com.wz.platform.bazi.bean.HoursOmenData
import java.io.Serializable
import java.util.Calendar

data class ConfigAdHoursOmenDataCardBean(
    val calendar: Calendar,
    val omenData: HoursOmenData
) : Serializable
