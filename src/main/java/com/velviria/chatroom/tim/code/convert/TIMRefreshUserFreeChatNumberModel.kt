package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** refresh_user_free_chat_number: the user's free chats left ("-1" unlimited). */
data class TIMRefreshUserFreeChatNumberModel(
    @SerializedName("surplus_chat_number") val surplusChatNumber: String?
) : Serializable
