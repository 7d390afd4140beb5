package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Nested in AsyncResultBean, so it must stay Serializable for that bean to serialize.
 */
data class AsyncDataBean(
    @field:c_2("lp_contact_ids") val lpContactIds: List<String>,
    @field:c_2("v3_contact_ids") val v3ContactIds: List<String>,
    @field:c_2("sync_order_ids") val orderIds: List<String>
) : Serializable
