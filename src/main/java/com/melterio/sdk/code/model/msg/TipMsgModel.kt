package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

/**
 * A tip in the room; each #...# pair of content links to the matching entry of link.
 */
class TipMsgModel : SenderMsgModel() {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("link")
    var link: List<String>? = null
}
