/*
 * A Gson-mapped reply that extends the sender message model with the counts and the flag deciding
 * whether more messages may be sent, plus optional service suggestions and bubble tips.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName

import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel

/**
 * 发送消息限制和自动回复模型
 */
class SendMsgLimitModel : SenderMsgModel() {

    @SerializedName("is_limit") var isLimit = 0
    @SerializedName("msg_limit") var leftMsgCount = 0  //剩余的免费消息条数
    @SerializedName("pay_msg_limit") var leftPayMsgCount = 0  //付费消息剩余条数
    @SerializedName("voc_recommend") var isVocRecommend = false
    @SerializedName("service_recommend") var serviceBeanList: List<AutomaticResponseMsg.ServiceBean>? = null

    @SerializedName("bubble_tips") var bubbleTipsModel: List<TipMsgModel>? = null
    var text: String? = null

    /**
     * Only an is_limit value of exactly 1 counts as limited; 0, the default when the key is
     * absent, and any other number do not.
     */
    fun limit(): Boolean {
        return isLimit == 1
    }

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}
