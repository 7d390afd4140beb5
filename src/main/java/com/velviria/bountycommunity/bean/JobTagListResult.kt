package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 老师的标签，type 为 job_title（职称）或 job_years（从业年限）
 */
data class JobTagListResult(
    val type: String = "",
    val title: String = ""
) : Serializable
