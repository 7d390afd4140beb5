package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import java.io.Serializable

/** One page of the room's history; prevId is the cursor of the next older page. */
class MsgListModel : Serializable {
    @SerializedName("list")
    var list: List<MsgItem>? = null

    @SerializedName("prev_id")
    var prevId = 0

    /** A history entry; it holds the fields of whichever message type msgType names. */
    class MsgItem : SenderMsgModel() {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("img")
        var img: Images? = null

        @SerializedName("media")
        var media: VoiceMsgModel.Media? = null

        @SerializedName("tip")
        var tip: TipMsgModel? = null

        @SerializedName("order")
        var order: PayServerOrderMsg? = null

        @SerializedName("service")
        var service: RecommendServerMsg? = null

        @SerializedName("reward")
        var reward: RewardMsgModel? = null
    }
}
