package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

/** A reward paid to the teacher. */
class RewardMsgModel : SenderMsgModel() {
    @SerializedName("amount")
    var amount: String? = null

    @SerializedName("content")
    var content: String? = null
}
