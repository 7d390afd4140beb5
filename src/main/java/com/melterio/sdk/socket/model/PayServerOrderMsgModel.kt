package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg

class PayServerOrderMsgModel : IMBaseModel() {
    @SerializedName("order")
    var order: PayServerOrderMsg? = null
}
