package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.TipMsgModel

class WarnTipModel : IMBaseModel() {
    @SerializedName("tip")
    var tip: TipMsgModel? = null
}
