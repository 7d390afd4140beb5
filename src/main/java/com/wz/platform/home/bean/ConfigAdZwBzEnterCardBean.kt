package com.wz.platform.home.bean

import java.io.Serializable

/**
 * 紫微/八字入口卡片: loginState is 1 when the user is signed in, else 0.
 */
data class ConfigAdZwBzEnterCardBean(
    val loginState: Int
) : Serializable
