/*
 * Gson-mapped, Serializable payload with a user, a teacher and the JSON "ask_comment" object, each
 * null when absent.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TIMAskCommentInviteEvaluationModel(
    val user: TIMIdentifyInfoModel?,
    val teacher: TIMIdentifyInfoModel?,
    @field:SerializedName("ask_comment")
    val askComment: TIMAskCommentModel?
) : Serializable
