package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 配置接口（configUrl?identifier=...）返回的一项配置
 */
data class ConfigModel<T>(
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("config")
    val config: T? = null
) : Serializable
