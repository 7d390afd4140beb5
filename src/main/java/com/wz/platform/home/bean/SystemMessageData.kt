package com.wz.platform.home.bean

import java.io.Serializable

/** 一页消息 */
data class SystemMessageData(
    val list: List<SystemMessageBean>?,
    val total: Int
) : Serializable
