package com.velviria.bountycommunity.bazi.bean

import java.io.Serializable

/**
 * 两个人的八字合盘：双方的命盘
 */
data class HePanPanInfoBean(
    val personA: MingPanDataBean? = null,
    val personB: MingPanDataBean? = null
) : Serializable
