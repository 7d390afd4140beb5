package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

/**
 * 提现记录：已提现总额 has_withdrawal 与记录列表 content.list
 */
data class WithdrawalRecordBean(
    val has_withdrawal: String = "0",
    val content: Content = Content()
) : Serializable {
    data class Content(
        val list: List<Record> = emptyList()
    ) : Serializable

    data class Record(
        val id: String = "",
        val amount: String = "",
        val status: String = "",
        val created_at: String = ""
    ) : Serializable
}
