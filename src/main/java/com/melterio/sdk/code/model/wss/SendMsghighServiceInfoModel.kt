package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName as c_2

import com.melterio.sdk.code.model.msg.SenderMsgModel

import java.io.Serializable

/**
 * 高端服务信息模型
 */
class SendMsghighServiceInfoModel : SenderMsgModel() {

    @c_2("service_end_at") var serviceEndAt = 0L
    @c_2("service_list") var serviceList: List<Service>? = null
    @c_2("last_service") var lastService:LastService? = null

    class Service: Serializable   {
        @c_2("service_id") var serviceId: String? = null
        @c_2("service_name") var serviceName: String? = null
        @c_2("room_id") var roomId: String? = null
        @c_2("service_intro") var serviceIntro: String? = null
    }

    class LastService: Serializable   {
        @c_2("id") var id: String? = null
        @c_2("service_name") var serviceName: String? = null
        @c_2("room_id") var roomId: String? = null
        @c_2("service_intro") var serviceIntro: String? = null

        companion object {
            private const val serialVersionUID = 6018980858923366354L
        }
    }

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}
