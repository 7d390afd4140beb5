package com.velviria.bountycommunity.bean

/**
 * 邀请回答列表里的分组标题，showInviteAll 时显示“全部邀请”
 */
data class InviteTitleBean(
    val title: String,
    val showInviteAll: Boolean
)
