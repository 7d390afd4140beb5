package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 关注 / 粉丝列表的一页
 */
data class FollowListBean(
    val list: List<TeacherInviteBean> = emptyList(),
    val total: Int = 0
) : Serializable
