/*
 * Holds a titled section whose grid, shenSha rows and content may each be null.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class YinYuanQinPiTaoHuaBean(
    val title: String,
    val tianGanDiZhi: List<List<CommonTgdzSingleItemBean>>?,
    val shenSha: List<List<String>>?,
    val content: List<CommonTitleAndDecListBean>?,
) : Serializable
