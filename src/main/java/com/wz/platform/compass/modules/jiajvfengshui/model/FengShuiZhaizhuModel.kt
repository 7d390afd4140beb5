package com.wz.platform.compass.modules.jiajvfengshui.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A house owner (宅主) the user keeps on the server: name, gender (1 male), birthday
 * (yyyyMMddHHmmss), solar or lunar, the time zone, and the digest that names the record.
 */
data class FengShuiZhaizhuModel(
    @SerializedName("digest") val digest: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("gender") val gender: Int = 1,
    @SerializedName("birthday") val birthday: String = "",
    @SerializedName("calendar_type") val calendarType: String = "solar",
    @SerializedName("time_zone_diff") val timeZoneDiff: Int = 0,
) : Serializable
