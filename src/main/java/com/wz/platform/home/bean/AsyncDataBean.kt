/*
 * Gson-mapped lists of contact and order ids, where the SerializedName keys differ from the Kotlin
 * property names.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AsyncDataBean(
    @field:SerializedName("lp_contact_ids") val lpContactIds: List<String>,
    @field:SerializedName("v3_contact_ids") val v3ContactIds: List<String>,
    @field:SerializedName("sync_order_ids") val orderIds: List<String>
) : Serializable
