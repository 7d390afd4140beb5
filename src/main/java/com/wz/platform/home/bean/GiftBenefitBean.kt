package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * expireTime is a Long but createdAt is a String, so convert one before comparing them.
 */
data class GiftBenefitBean(
    val id: String,
    val identification: String,
    @c_2("expire_time") val expireTime: Long,
    val status: String,
    @c_2("created_at") val createdAt: String
) : Serializable
