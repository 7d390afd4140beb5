package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

/**
 * “我的提问”的一页
 */
data class RecordListBean(
    val list: List<RecordMessage> = emptyList(),
    val total: Int = 0
) : Serializable
