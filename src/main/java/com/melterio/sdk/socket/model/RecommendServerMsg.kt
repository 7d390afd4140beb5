package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel

/** A service the teacher recommends; id and teacherId place the order. */
class RecommendServerMsg : SenderMsgModel() {
    @SerializedName("service_id")
    var id: String? = null

    @SerializedName("teacher_id")
    var teacherId: String? = null

    @SerializedName("service_name")
    var serviceName: String? = null

    @SerializedName("service_intro")
    var serviceIntro: String? = null

    @SerializedName("price")
    var price: String? = null
}
