package com.velviria.chatroom.tim.code.convert

import java.io.Serializable

/** order_service_begin: the texts for user and teacher, and the service that began. */
data class TIMServerBeginModel(
    val user: TIMIdentifyInfoModel?,
    val teacher: TIMIdentifyInfoModel?,
    val service: TIMServerInfoModel?
) : Serializable
