package com.velviria.chatroom.code.ui.pay.model

/** What the evaluate screen needs of an order to rate: its ids, amount, teacher and service. */
interface BaseEvaluateInfo {
    val id: String
    val orderId: String
    val amount: String
    val teacher: TeacherInfoResult?

    fun getServerIntro(): String
    fun getServerName(): String
}
