package com.wz.platform.home.bean

import java.io.Serializable

/** 金豆兑换列表（wanzong/exchange/list/v2 的结果） */
data class TaskGoldenExchangeData(
    val data: List<TaskGoldenExchangeItem>?
) : Serializable

/** 一个可兑换的奖品：tag 用于兑换，bean_num 为所需金豆 */
data class TaskGoldenExchangeItem(
    val tag: String,
    val title: String,
    val bean_num: Int
) : Serializable
