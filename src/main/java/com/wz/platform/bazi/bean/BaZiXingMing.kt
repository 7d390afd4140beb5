package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 八字姓名学
 */
data class BaZiXingMing(
    val title: String,
    val name: List<String>,
    val color: List<String>,
    val jieDu1: List<String>,
    val jieDu2: List<String>,
    val jieDu3: List<String>
) : Serializable
