/*
 * Serializable record of WuXing analysis fields, whose parseData triggers each WuXingXinXi entry's
 * own percentage parsing.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class WuXingWangQue(
    val title: String,
    val wuXingXinXi: List<WuXingXinXi>,
    val wuXing: String,
    val riYuanWangRuo: String,
    val yongShen: String,
    val yongShenContent: BaseDesc,
    val jiShen: String,
    val remark: String,
    val content: List<String>
) : Serializable{
    /**
     * Visits entries in list order, does nothing for an empty list, and returns nothing.
     */
    fun parseData(){
        wuXingXinXi.forEach {
            it.parseWuXingPercentData()
        }
    }
}
