package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 老师擅长的一项
 */
data class CommunityTitleDataBean(
    val id: String = "",
    val title: String = ""
) : Serializable
