/*
 * isAvailable treats status 0 or 1 as usable and any other code as unavailable; tip explains the
 * status.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class ShanCeCouponStatusDataBean(
    // 状态: 0、1为可用
    val status: Int,
    // 状态说明
    val tip: String
) : Serializable{
    fun isAvailable():Boolean{
        return status == 0 || status == 1
    }
}
