package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.http.Images

class ImageMsgModel : SenderMsgModel() {
    @SerializedName("img")
    var img: Images? = null
}
