package com.wz.platform.compass.bean

import java.io.Serializable

/**
 * A compass dial the server offers: its picture (img), name and tag (the key of its introduction);
 * type "0" is an ordinary dial, "1" an HD dial.
 */
data class CompassBean(
    val id: String = "",
    val name: String = "",
    val img: String = "",
    val type: String = "0",
    val tag: String = "",
    val model: String = "",
) : Serializable {
    fun typeToInt(): Int = type.toIntOrNull() ?: 0
}

/** The introduction of an HD dial, fetched by its tag. */
data class CompassIntroduceBean(
    val tag: String = "",
    val desc: String = "",
) : Serializable
