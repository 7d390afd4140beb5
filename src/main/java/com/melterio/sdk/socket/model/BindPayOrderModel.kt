package com.melterio.sdk.socket.model

import java.io.Serializable

/** An order paid in the room, bound to it by the socket (type: BindOrderTypeEnum's code). */
class BindPayOrderModel(val orderId: String, val type: Int) : Serializable
