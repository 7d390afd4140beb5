/*
 * Serializable record whose nine fields are all nullable, so callers must null-check each one,
 * including the Int mark and number.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class SingleValueBean(
    val zangGan: String?,
    val value: String?,
    val subValue: String?,
    val color: String?,
    val wuxing: String?,
    val wuxingImg: String?,
    val tag: String?,
    val mark: Int?,
    val number: Int?
) : Serializable
