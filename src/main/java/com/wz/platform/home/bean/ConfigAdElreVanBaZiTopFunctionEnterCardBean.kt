package com.wz.platform.home.bean

import java.io.Serializable

/**
 * elreVanVipPrice is kept as a String, so no numeric formatting happens here.
 */
data class ConfigAdElreVanBaZiTopFunctionEnterCardBean(
    val questionList: List<String>,
    val isBaZi: Boolean,
    val elreVanVipPrice: String
) : Serializable
