/*
 * Gson-mapped order creation result carrying out_trade_no, read-only to callers.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateOrderResult : Serializable {
    @SerializedName("out_trade_no")
    var outTradeNo:String? = null
        private set

}
