/*
 * Wraps a recommended service and tip text, and builds a JSON message string for local display.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import oms.mmc.util.JsonUtils
import org.json.JSONObject
import java.io.Serializable

data class TIMLocalUserServiceRecommendModel(
    val service: TIMServerInfoModel?,
    @SerializedName("message_tips") val messageTips: String?
) : Serializable {

    /**
     * 生成本地的数据消息
     */
    fun generateLocalSendMsg(): String {
        return JSONObject().also {
            it.put("action", TIMCustomModel.ACTION_LOCAL_USER_SELF_SERVICE_RECOMMEND)
            it.put("display", "all")
            it.put("type", "message")
            // data nests this model's own JSON; with display "all" and type "message", the
            // envelope passes TIMCustomModel's displayIncludeAll and isUIMessage checks.
            it.put("data", JSONObject(JsonUtils.toJson(this)))
        }.toString()
    }
}
