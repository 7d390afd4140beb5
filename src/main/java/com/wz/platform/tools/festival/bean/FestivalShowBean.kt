package com.wz.platform.tools.festival.bean

import com.wz.platform.common.bean.AlmanacData

/**
 * One row of the festival lists: the day and the name shown for it.
 */
data class FestivalShowBean(
    val almanacData: AlmanacData,
    val name: String
)
