package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoiceMsgModel : SenderMsgModel() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("media")
    var media: Media? = null

    /** Set while this voice plays; not part of the message. */
    @Transient
    var playIng = false

    class Media : Serializable {
        @SerializedName("media_src")
        var mediaSrc: String? = null

        /** Length in seconds. */
        @SerializedName("duration")
        var duration = 0
    }
}
