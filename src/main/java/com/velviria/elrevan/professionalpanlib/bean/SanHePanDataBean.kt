package com.velviria.elrevan.professionalpanlib.bean

import java.io.Serializable

/**
 * 一个人的紫微三合盘：命宫、身宫、五行局与十二宫（宫名与主星）
 */
data class SanHePanDataBean(
    val name: String = "",
    val gender: String = "",
    val birthday: String = "",
    val mingGong: String = "",
    val shenGong: String = "",
    val wuXingJu: String = "",
    val gongs: List<Pair<String, List<String>>> = emptyList()
) : Serializable
