package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

/** A paid service order placed in the room. */
class PayServerOrderMsg : SenderMsgModel() {
    @SerializedName("service_name")
    var serviceName: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("content")
    var content: String? = null
}
