/*
 * Gson-mapped holder for one timestamp's calendar, bazi, hour content and hour image data.
 */
package com.wz.platform.tools.hour.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HealthInfoData(
    val baZi: BaZi?,
    val content: Content?,
    val lunar: Lunar?,
    val solar: Solar?,
    @SerializedName("time_image")
    val timeImage: String?
): Serializable
