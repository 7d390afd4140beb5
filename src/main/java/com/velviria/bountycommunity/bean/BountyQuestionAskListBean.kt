package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 悬赏问题列表的一页
 */
data class BountyQuestionAskListBean(
    val list: List<BountyQuestionAskBean>? = null,
    val total: Int = 0
) : Serializable
