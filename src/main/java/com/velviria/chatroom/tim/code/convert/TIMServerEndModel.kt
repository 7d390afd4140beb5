package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** order_service_end: the texts for user and teacher, and the consult order that ended. */
data class TIMServerEndModel(
    val user: TIMIdentifyInfoModel?,
    val teacher: TIMIdentifyInfoModel?,
    @SerializedName("consult_order") val consultOrder: ConsultOrder?
) : Serializable {

    /** The ended order; isEvaluated once the user rated it. */
    data class ConsultOrder(
        val id: String? = null,
        @SerializedName("order_id") val orderId: String? = null,
        @SerializedName("is_evaluated") val isEvaluated: Boolean? = null
    ) : Serializable
}
