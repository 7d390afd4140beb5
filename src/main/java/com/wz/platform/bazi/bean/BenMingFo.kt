/*
 * Immutable serializable record holding title, image strings and two string lists.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class BenMingFo(
    val title:String,
    val shengXiao:String,
    val shengXiaoImg:String,
    val benMingFo:String,
    val benMingFoImg: String,
    val guide: List<String>,
    val content:List<String>
) :Serializable
