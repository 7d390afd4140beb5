package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

/**
 * A message sent in the room, live or from the history list (isMsgListType).
 */
open class SenderMsgModel : IMBaseModel() {
    @SerializedName("msg_type")
    var msgType = 0

    @SerializedName("is_me")
    var isMe = false

    @SerializedName("date_time")
    var dateTime: String? = null

    @SerializedName("create_time")
    var createTime = 0L

    @SerializedName("is_msg_list")
    var isMsgListType = false

    @SerializedName("red_dot")
    var redDot = 0
}
