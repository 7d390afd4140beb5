package com.velviria.chatroom.code.ui.pay.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The teacher of an order or evaluation. */
data class TeacherInfoResult(
    @SerializedName("user_id") val userId: String = "",
    val name: String = "",
    val avatar: String = ""
) : Serializable
