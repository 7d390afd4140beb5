package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** remind_teacher_online: the text the user sees and the text the teacher sees. */
data class TIMRemindTeacherOnlineModel(
    @SerializedName("user_text") val userText: String?,
    @SerializedName("teacher_text") val teacherText: String?
) : Serializable
