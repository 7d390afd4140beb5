/*
 * Describes one row of title/value pairs plus flags for WuXing colouring. The background colour
 * and click callbacks are vars outside the constructor, so equals, hashCode and copy ignore them.
 */
package com.wz.platform.bazi.bean

import androidx.compose.ui.graphics.Color
import java.io.Serializable

data class VellaVexBaseInfoSingleLineData(
    val title: String,
    val valueContent: CharSequence,
    val otherTitle: String? = null,
    val otherValue: String? = null,
    val rightTitle: String? = null,
    val rightValue: String? = null,
    val isValueNeedWuXingColor: Boolean = false,
    val isOtherValueNeedWuXingColor: Boolean = false,
) : Serializable {
    var otherValueClickCallback: ((String) -> Unit)? = null

    var valueClickCallback: ((String) -> Unit)? = null

    var lineBgColor = Color.White

    // Alternates row background: white on even rows, light grey on odd rows
    fun setColorByIndex(index: Int) {
        // For example, index 3 gives 3 % 2 == 1, so the row is grey; -3 gives -1, which is also
        // grey.
        lineBgColor = if (index % 2 == 0) Color.White
        else Color(0xFFF8F8FA)
    }
}
