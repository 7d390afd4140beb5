/*
 * Price quote holding order_amount and final_price as strings, both null until Gson fills them.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerPriceResult : Serializable {
    @SerializedName("order_amount")
     var orderAmount:String? = null
    @SerializedName("final_price")
    var finalPrice:String? = null


}
