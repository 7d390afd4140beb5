/*
 * Holds the room_id and from_uid returned for a new room; private setters leave filling to
 * deserialization.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateRoomResult : Serializable {

    @SerializedName("room_id")
    var roomId: String? = null
    private set

    @SerializedName("from_uid")
    var fromUid: String? = null
    private set
}
