/*
 * Gson-parsed notification setup: version and expiry strings plus the nested pray switches in
 * NotificationPrayInitBean.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationInitBean(
    // 版本
    val version: String,
    // 过期时间
    @SerializedName("expire_date") val expireDate:String,
    // 祈福
    @SerializedName("pray_notify") val prayNotify:NotificationPrayInitBean
) : Serializable
