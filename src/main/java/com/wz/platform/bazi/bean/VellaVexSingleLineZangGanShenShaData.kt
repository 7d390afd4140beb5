/*
 * Line data holding nested value groups and an optional Int titleIcon, which defaults to null.
 */
package com.wz.platform.bazi.bean

import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

data class VellaVexSingleLineZangGanShenShaData constructor(
    val type: VellaVexLineInfoEnum,
    var list : List<List<SingleValueBean>>,
    var titleIcon : Int ?= null,
) : VellaVexSingleLineData(){
    init {
        // Runs on every construction, copy() included, passing type to the base class's
        // setTypeEnum.
        setTypeEnum(type)
    }
}
