package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * The c_2 keys differ from the property names, so renaming a property leaves its key unchanged.
 */
data class DrawPrizeRemainCountData(
    @c_2("daily_free_count") val dailyFreeCount: Int,
    @c_2("doprize_number_count") val doPrizeNumberCount: Int,
    @c_2("total_count") val totalCount: Int
) : Serializable
