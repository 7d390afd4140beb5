package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Neither field has a default, so both must be given when built.
 */
data class TIMAskCommentPromptModel(
    @field:c_2("ask_id")
    val askId: String,
    val text: String
) : Serializable
