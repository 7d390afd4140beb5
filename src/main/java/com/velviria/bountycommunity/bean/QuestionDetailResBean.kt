package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 悬赏问题详情的回包
 */
data class QuestionDetailResBean(
    val code: Int = 0,
    val msg: String? = null,
    val data: QuestionDetailDataBean? = null
) : Serializable
