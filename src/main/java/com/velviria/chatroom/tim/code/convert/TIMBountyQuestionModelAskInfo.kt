/*
 * Gson-mapped, Serializable ask details where only "user_id" needs an explicit JSON name, since
 * the other fields match their property names.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TIMBountyQuestionModelAskInfo(
    val id: Int,
    @field:SerializedName("user_id")
    val userId: String,
    val content: String,
    val status: Int,
    val label: String
) : Serializable
