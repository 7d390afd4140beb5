package com.wz.platform.base.util

import com.wz.platform.base.R

/**
 * 五行颜色管理工具类。
 *
 * 提供天干地支和五行属性对应颜色的统一获取方法。
 */
object WuXingColors {

    /**
     * 根据天干字符获取对应的颜色资源ID。
     *
     * @param zhuStr 天干字符，如"甲"、"乙"、"丙"等
     * @return 颜色资源ID
     */
    fun getColorForStem(zhuStr: String): Int {
        // This delegates to resolveColor, so an earthly branch character also resolves here.
        return resolveColor(zhuStr)
    }

    /**
     * 根据五行属性获取对应的颜色资源ID。
     *
     * @param wuXing 五行属性，可为"木"、"火"、"土"、"金"、"水"
     * @return 颜色资源ID
     */
    fun getColorForElement(wuXing: String): Int {
        return resolveColor(wuXing)
    }

    /**
     * 根据天干、地支或五行字符获取对应的颜色资源ID。
     *
     * 此为通用方法，建议使用更语义化的方法：
     * - [getColorForStem] 用于天干
     * - [getColorForElement] 用于五行属性
     *
     * @param str 天干、地支或五行字符
     * @param defaultColor 默认颜色资源ID，默认为基础主题色（付费颜色）
     * @return 颜色资源ID
     */
    fun resolveColor(str: String, defaultColor: Int = R.color.base_theme_color_paid): Int {
        // Matching is by exact string, so multi-character or unknown input returns defaultColor.
        // Earth has seven keys because it includes four branches.
        return when (str) {
            "木", "甲", "乙", "寅", "卯" -> R.color.base_wuxing_color_wood   // 木属性颜色
            "火", "丙", "丁", "巳", "午" -> R.color.base_wuxing_color_fire   // 火属性颜色
            "土", "戊", "己", "辰", "戌", "丑", "未" -> R.color.base_wuxing_color_earth  // 土属性颜色
            "金", "庚", "辛", "申", "酉" -> R.color.base_wuxing_color_gold   // 金属性颜色
            "水", "壬", "癸", "亥", "子" -> R.color.base_wuxing_color_water   // 水属性颜色
            else -> defaultColor            // 默认返回传入的默认颜色
        }
    }
}
