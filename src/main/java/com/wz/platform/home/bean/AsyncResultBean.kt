/*
 * The Gson response wrapper holds the sync result under sync_res, plus an optional message and
 * code.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AsyncResultBean(
    @field:SerializedName("sync_res") val syncRes: AsyncDataBean,
    val msg: String?,
    val code: String?
) : Serializable
