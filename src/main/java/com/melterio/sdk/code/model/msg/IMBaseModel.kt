package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName

/**
 * A model the message list shows; fromUser is the user who sent it.
 */
open class IMBaseModel : BaseMsgContent() {
    @SerializedName("from_user")
    var fromUser: RoomUserModel? = null
}
