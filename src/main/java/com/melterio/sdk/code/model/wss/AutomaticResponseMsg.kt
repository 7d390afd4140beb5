package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import java.io.Serializable

/** The automatic reply of the room, with the services it recommends. */
class AutomaticResponseMsg : SenderMsgModel() {
    @SerializedName("content")
    var content: String? = null

    class ServiceBean : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("price")
        var price: String? = null
    }
}
