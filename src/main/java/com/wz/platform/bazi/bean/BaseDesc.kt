/*
 * Pairs a title with its lines of description as Serializable data.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class BaseDesc(
    val title: String,
    val dec: List<String>
) : Serializable
