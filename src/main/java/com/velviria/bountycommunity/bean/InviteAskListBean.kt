package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 可邀请回答（或推荐）的老师列表
 */
data class InviteAskListBean(
    val list: List<TeacherInviteBean> = emptyList(),
    val total: Int = 0
) : Serializable
