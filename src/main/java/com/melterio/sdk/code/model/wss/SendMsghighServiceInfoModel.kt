/*
 * A Gson-mapped reply that extends the sender message model with an end time, a list of offered
 * services and the most recent service. The two nested classes carry matching name, room and intro
 * fields.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName

import com.melterio.sdk.code.model.msg.SenderMsgModel

import java.io.Serializable

/**
 * 高端服务信息模型
 */
class SendMsghighServiceInfoModel : SenderMsgModel() {

    /**
     * Stays 0 when service_end_at is missing from the JSON.
     */
    @SerializedName("service_end_at") var serviceEndAt = 0L
    @SerializedName("service_list") var serviceList: List<Service>? = null
    @SerializedName("last_service") var lastService:LastService? = null

    class Service: Serializable   {
        @SerializedName("service_id") var serviceId: String? = null
        @SerializedName("service_name") var serviceName: String? = null
        @SerializedName("room_id") var roomId: String? = null
        @SerializedName("service_intro") var serviceIntro: String? = null
    }

    /**
     * Matches Service except that its identifier is read from the "id" key rather than
     * "service_id".
     */
    class LastService: Serializable   {
        @SerializedName("id") var id: String? = null
        @SerializedName("service_name") var serviceName: String? = null
        @SerializedName("room_id") var roomId: String? = null
        @SerializedName("service_intro") var serviceIntro: String? = null

        companion object {
            private const val serialVersionUID = 6018980858923366354L
        }
    }

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}
