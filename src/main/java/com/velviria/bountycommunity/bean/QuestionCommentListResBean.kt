package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 回答（或某条回答下回复）列表的回包
 */
data class QuestionCommentListResBean(
    val code: Int = 0,
    val msg: String? = null,
    val data: Data? = null
) : Serializable {
    data class Data(
        val list: List<QuestionCommentSingleData> = emptyList(),
        val total: Int = 0
    ) : Serializable
}
