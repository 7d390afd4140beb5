package com.velviria.chatroom.tim.code.convert

import java.io.Serializable

/** teacher_service: a service the teacher recommends, with the texts for user and teacher. */
data class TIMServerRecommendModel(
    val user: TIMIdentifyInfoModel?,
    val teacher: TIMIdentifyInfoModel?,
    val service: TIMServerInfoModel?
) : Serializable
