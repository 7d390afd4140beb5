package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The archive attached to a bounty question, as the server sends it. */
data class CommonRecordInfoBean(
    val id: String? = null,
    val name: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    @SerializedName("calendar_type") val calendarType: String? = null
) : Serializable
