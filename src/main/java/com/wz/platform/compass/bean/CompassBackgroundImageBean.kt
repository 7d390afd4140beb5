package com.wz.platform.compass.bean

import java.io.Serializable

/** A page background the server offers for the compass: its picture and name. */
data class CompassBackgroundImageBean(
    val id: String = "",
    val name: String = "",
    val img: String = "",
) : Serializable
