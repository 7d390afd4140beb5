package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One frame from the chat socket: the command type and its payload. */
class WssResponseModel<T> : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("data")
    var data: T? = null
}
