package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

class TextMsgMsgModel : SenderMsgModel() {
    @SerializedName("content")
    var content: String? = null
}
