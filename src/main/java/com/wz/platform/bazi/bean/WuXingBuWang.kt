/*
 * Serializable record of a title, guide text, image URL and content lines.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class WuXingBuWang(
    val title: String,
    val guide: String,
    val imgUrl: String,
    val content: List<String>
) : Serializable
