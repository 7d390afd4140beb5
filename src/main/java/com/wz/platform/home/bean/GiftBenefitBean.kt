/*
 * Maps one gift benefit record from JSON, renaming snake_case keys.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * expireTime parses as a Long, while createdAt stays a String.
 */
data class GiftBenefitBean(
    val id: String,
    val identification: String,
    @SerializedName("expire_time") val expireTime: Long,
    val status: String,
    @SerializedName("created_at") val createdAt: String
) : Serializable
