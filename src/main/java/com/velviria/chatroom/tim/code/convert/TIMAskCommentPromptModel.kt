/*
 * Gson-mapped, Serializable prompt that pairs the JSON "ask_id" with a text string.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TIMAskCommentPromptModel(
    @field:SerializedName("ask_id")
    val askId: String,
    val text: String
) : Serializable
