package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A teacher's service as a chat message carries it: name, the teacher's numbers, intro and price. */
data class TIMServerInfoModel(
    val id: String? = null,
    @SerializedName("service_name") val serviceName: String? = null,
    @SerializedName("teacher_number_info") val teacherNumberInfo: String? = null,
    val intro: String? = null,
    val amount: String? = null
) : Serializable
