package com.wz.platform.bazi.bean

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

/**
 * One line of a 排盘 table, with how it is drawn; the subclasses hold the line's values.
 */
open class VellaVexSingleLineData {
    lateinit var typeEnum: VellaVexLineInfoEnum
        private set

    /** Row index, which picks the row's background. */
    var colorByIndex = 0
    var topBottomPadding: Dp = 0.dp
    var inXiPan = false
    var needLeftTitle = true
    var needSplitLine = false
    var valueTextSize: TextUnit = 12.sp
    var valueTextColorResource: Int? = null

    /** Per column, the marks that explain its values. */
    var explainMarkDataList: List<List<String>>? = null

    /** A click on column position with its value. */
    var clickItemCallback: ((Int, String?) -> Unit)? = null

    /** Shows the explanation of the given marks. */
    var showExplainCallback: ((Int, ArrayList<String>, List<String>?) -> Unit)? = null

    fun setTypeEnum(type: VellaVexLineInfoEnum) {
        typeEnum = type
    }
}

/** A line of plain texts, one per column (the title line). */
class VellaVexSingleLineCommonData(
    type: VellaVexLineInfoEnum,
    val list: List<String>,
) : VellaVexSingleLineData() {
    init {
        setTypeEnum(type)
    }
}
