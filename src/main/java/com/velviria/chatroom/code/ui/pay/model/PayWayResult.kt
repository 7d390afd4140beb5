package com.velviria.chatroom.code.ui.pay.model

import com.talvavan.pay.model.PayChannelModel

/** A pay channel of the chat's own: paying with the user's coins (yuanbao), with the balance and the price to cover. */
class PayWayResult : PayChannelModel() {

    fun setBalance(balance: Float): PayWayResult {
        putBalance(balance)
        return this
    }

    fun setPrice(price: Float): PayWayResult {
        putPrice(price)
        return this
    }
}
