package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * prayNotify is also Serializable, so this whole bean can be serialized.
 */
data class NotificationInitBean(
    // 版本
    val version: String,
    // 过期时间
    @c_2("expire_date") val expireDate:String,
    // 祈福
    @c_2("pray_notify") val prayNotify:NotificationPrayInitBean
) : Serializable
