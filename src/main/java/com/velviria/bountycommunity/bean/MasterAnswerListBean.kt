package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 大师回答过的（或用户提过的）问题的一页
 */
data class MasterAnswerListBean(
    val list: List<MasterAnswerListDataBean> = emptyList(),
    val total: Int = 0
) : Serializable
