package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.RoomUserModel

/** The room: who is in it (fromUser is this end), whether it is pinned or closed. */
class RoomInfoModel : BaseMsgContent() {
    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("from_user")
    var fromUser: RoomUserModel = RoomUserModel()

    @SerializedName("to_users")
    var toUsers: List<RoomUserModel> = emptyList()

    @SerializedName("is_top")
    var isTop = 0

    @SerializedName("is_close")
    var isClose = false

    @SerializedName("room_open_seconds")
    var roomOpenSeconds = 0L
}
