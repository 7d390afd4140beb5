/*
 * Serializable record holding a title, a nested CommonTgdzSingleItemBean grid, shiShen strings and
 * content lines.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class ShiYeQinPiNengLiBean(
    val title: String,
    val tianGanDiZhi: List<List<CommonTgdzSingleItemBean>>,
    val shiShen: List<String>,
    val content: List<String>
) : Serializable
