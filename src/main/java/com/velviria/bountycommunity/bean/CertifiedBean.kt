package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 老师认证时提交的资料
 */
data class CertifiedBean(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("work")
    val work: String? = null,
    @SerializedName("good_at")
    val goodAt: String? = null,
    @SerializedName("experience")
    val experience: String? = null
) : Serializable
