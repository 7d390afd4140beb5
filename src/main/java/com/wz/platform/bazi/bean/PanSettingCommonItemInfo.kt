/*
 * Serializable settings item with a sort order, a flag and two visibility switches, both
 * defaulting to true.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class PanSettingCommonItemInfo(
    var sort: Int,
    val flag: String,
    var isShow: Boolean = true,
    var isInPan: Boolean = true
) : Serializable
