/*
 * Wraps one MllResultData under a data property as a Serializable payload.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class MllResultPageData(
    val data: MllResultData,
) : Serializable
