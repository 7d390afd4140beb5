package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 提问消息列表的一页
 */
data class UserMessageListInfo(
    val list: List<UserMessageQuestionInfo> = emptyList(),
    val total: Int = 0
) : Serializable
