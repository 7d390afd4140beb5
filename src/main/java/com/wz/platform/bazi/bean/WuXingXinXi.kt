/*
 * Holds one element's share and strength text; calling parseWuXingPercentData fills percent,
 * colorResId and imgIconResId, which otherwise keep their defaults.
 */
package com.wz.platform.bazi.bean

import com.wz.platform.base.util.WuXingColors
import com.wz.platform.bazi.R
import java.io.Serializable

/**
 * 五行信息
 */
data class WuXingXinXi(
    val wuXing: String,//五行
    val biZhong: String,//占比
    val qiangRuo: String,//强弱
    val remark: String?,//强弱详解(可空)
) : Serializable {
    var percent = 0f
    var colorResId = R.color.base_color_373
    var imgIconResId = R.drawable.bazi_pan_tip_mu

    fun parseWuXingPercentData() {
        try {
            // The text before the first "%" is parsed and divided by 100, so "25%" gives 0.25, and
            // unparsable text gives 0f; a missing "%" makes substring throw, which leaves all
            // three fields at their defaults.
            percent =
                biZhong.substring(0, biZhong.indexOf("%")).toFloatOrNull()?.div(100F) ?: 0f

            //设置颜色
            colorResId = WuXingColors.getColorForElement(wuXing)
            //设置icon图标
            imgIconResId = when (wuXing) {
                "火" -> {
                    R.drawable.bazi_pan_tip_huo
                }

                "金" -> {
                    R.drawable.bazi_pan_tip_jin
                }

                "木" -> {
                    R.drawable.bazi_pan_tip_mu
                }

                "土" -> {
                    R.drawable.bazi_pan_tip_tu
                }

                else -> {
                    // Any value not matched above, including unexpected text, falls back to this
                    // icon.
                    R.drawable.bazi_pan_tip_shui
                }
            }
        } catch (ex: java.lang.Exception) {
            //计算数据信息异常
        }
    }
}
