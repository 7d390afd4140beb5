package com.wz.platform.home.bean

import b5.c_2
import java.io.Serializable

/**
 * syncRes is non-null, while msg and code are nullable and may be absent.
 */
data class AsyncResultBean(
    @field:c_2("sync_res") val syncRes: AsyncDataBean,
    val msg: String?,
    val code: String?
) : Serializable
