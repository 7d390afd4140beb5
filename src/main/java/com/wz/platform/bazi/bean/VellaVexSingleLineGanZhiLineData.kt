/*
 * Line data with gan-zhi values, optional nested zhiShen lists left null by default, and flags for
 * an icon, zhiShen and background.
 */
package com.wz.platform.bazi.bean

import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

data class VellaVexSingleLineGanZhiLineData(
    val type: VellaVexLineInfoEnum,
    var ganZhiList: List<SingleValueBean>,
    var zhiShenList:List<List<SingleValueBean>>? = null,
    val isWithIcon: Boolean = false,  //是否跟icon
    val isWithZhiShen: Boolean = false,
    var isGanZhiWithBg: Boolean = false
) : VellaVexSingleLineData() {
    init {
        // Runs on every construction, copy() included, so the base class's setTypeEnum always
        // receives this type.
        setTypeEnum(type)
    }
}
