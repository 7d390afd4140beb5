package com.velviria.chatroom.code.ui.pay.model

/**
 * What the pay dialog needs of what is bought: the service's id, its price (yuan, as text), and the
 * order already made for it, if any (then it is paid as is).
 */
interface BaseOrderInfo {
    val id: String
    val amount: String
    val orderId: String?

    fun getServerName(): String
    fun getServerIntro(): String
}

/** A service card of a chat message, to be paid as it stands in the message. */
fun com.velviria.chatroom.tim.code.convert.TIMServerInfoModel.orderInfo(): BaseOrderInfo {
    val service = this
    return object : BaseOrderInfo {
        override val id: String = service.id.orEmpty()
        override val amount: String = service.amount ?: "0"
        override val orderId: String? = null
        override fun getServerName(): String = service.serviceName.orEmpty()
        override fun getServerIntro(): String = service.intro.orEmpty()
    }
}
