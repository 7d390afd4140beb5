package com.wz.platform.tools.hour.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 十二时辰详细内容
data class Content(
    @SerializedName("body_parts")
    val bodyParts: String?,
    val desc: String?,
    val dizhi: String?,
    val range: String?,
    @SerializedName("range_index")
    val rangeIndex: Int,
    val suitable: String?
): Serializable
