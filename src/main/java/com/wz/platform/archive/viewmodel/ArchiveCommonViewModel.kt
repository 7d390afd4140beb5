/*
 * Gives subclasses a shared test of an archive's comma-separated bazi string against a
 * SiZhuSelectStatusBean filter, where each blank filter field acts as a wildcard.
 */
package com.wz.platform.archive.viewmodel

import com.wz.platform.archive.bean.SiZhuSelectStatusBean
import oms.mmc.fast.vm.BaseViewModel

/**
 * 档案生辰信息匹配条件
 */
open class ArchiveCommonViewModel : BaseViewModel() {

    /**
     * 判断生辰信息是否跟过滤条件匹配
     */
    protected fun matchesBazi(bazi: String, bean: SiZhuSelectStatusBean): Boolean {
        if (bean.isEmptyFilter()) {
            return true
        }

        // For example, "甲子,乙丑,丙寅,丁卯" splits into four pillars; a string with fewer than four parts
        // is treated as a match rather than rejected.
        val gzArray = bazi.split(",")
        if (gzArray.size < 4) {
            return true
        }

        // Takes the first character of each of the first four parts as the stem and the second as
        // the branch, so each of those parts needs at least two characters.
        val yearGanP = gzArray[0][0].toString()   // 年干
        val yearZhiP = gzArray[0][1].toString()   // 年支
        val monthGanP = gzArray[1][0].toString()  // 月干
        val monthZhiP = gzArray[1][1].toString()  // 月支
        val dayGanP = gzArray[2][0].toString()    // 日干
        val dayZhiP = gzArray[2][1].toString()    // 日支
        val hourGanP = gzArray[3][0].toString()   // 时干
        val hourZhiP = gzArray[3][1].toString()   // 时支
        // With the example above, a filter with dayGan "丙" passes this chain, while dayGan "甲"
        // returns false here.
        if (bean.yearGan.isNotEmpty() && bean.yearGan != yearGanP) return false
        if (bean.yearZhi.isNotEmpty() && bean.yearZhi != yearZhiP) return false
        if (bean.monthGan.isNotEmpty() && bean.monthGan != monthGanP) return false
        if (bean.monthZhi.isNotEmpty() && bean.monthZhi != monthZhiP) return false
        if (bean.dayGan.isNotEmpty() && bean.dayGan != dayGanP) return false
        if (bean.dayZhi.isNotEmpty() && bean.dayZhi != dayZhiP) return false
        if (bean.hourGan.isNotEmpty() && bean.hourGan != hourGanP) return false
        if (bean.hourZhi.isNotEmpty() && bean.hourZhi != hourZhiP) return false
        return true
    }
}
