package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.IMBaseModel

class RecommendServerMsgModel : IMBaseModel() {
    @SerializedName("service")
    var service: RecommendServerMsg? = null
}
