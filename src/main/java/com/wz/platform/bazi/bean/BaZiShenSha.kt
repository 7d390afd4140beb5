package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 八字神煞
 */
data class BaZiShenSha(
    val title: String,
    val jiShen: List<String>,
    val xiongShen: List<String>,
    val xiongShen2: List<String>,
    val content: List<String>
) : Serializable
