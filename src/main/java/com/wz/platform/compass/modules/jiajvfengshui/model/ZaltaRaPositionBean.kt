package com.wz.platform.compass.modules.jiajvfengshui.model

import java.io.Serializable

/**
 * A room placed on the nine-cell grid: its name, its type ("gate", "bedroom", ...), the direction
 * of its cell ("southeast" ... "northwest", or "center") and that direction's degrees.
 */
data class ZaltaRaPositionBean(
    val name: String,
    val type: String,
    val fangwei: String,
    val degree: Int
) : Serializable
