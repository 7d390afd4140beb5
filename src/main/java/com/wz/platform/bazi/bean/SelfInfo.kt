/*
 * Serializable, read-only profile of one person, held as text fields plus the baZi list of
 * strings.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class SelfInfo(
    val name: String,
    val gender: String,
    val lunarText: String,
    val solarText: String,
    val shengXiao: String,
    val xiYongShen: String,
    val baZi: List<String>
) : Serializable
