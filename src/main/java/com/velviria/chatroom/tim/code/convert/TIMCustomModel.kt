/*
 * Holds a custom chat message envelope read with Gson: a typed payload in data, an action string
 * compared against the companion constants, send and expire times kept as raw strings, and display
 * and type values read by two checks.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TIMCustomModel<T> : Serializable {

    var data: T? = null

    var realData: Any? = null

    var action: String = ""

    @SerializedName("send_at")
    var sendAt: String = ""

    @SerializedName("expire_at")
    var expireAt: String = ""

    var display: String = ""

    var type: String = ""

    fun displayIncludeAll(): Boolean {
        // True only for the exact, case-sensitive value "all"; the default empty string gives
        // false.
        return display == "all"
    }

    // 是否为 UI 消息
    fun isUIMessage(): Boolean {
        // Same exact-match rule: only "message" counts, so an empty or differently cased type is
        // not a UI message.
        return type == "message"
    }

    companion object {
        const val ACTION_REMIND_TEACHER_ONLINE = "remind_teacher_online" // 提醒老师开通服务
        const val ACTION_ORDER_SERVICE_BEGIN = "order_service_begin" // 咨询开始
        const val ACTION_ORDER_SERVICE_END = "order_service_end" // 咨询结束
        const val ACTION_REFRESH_USER_FREE_CHAT_NUMBER = "refresh_user_free_chat_number" // 刷新用户的免费咨询次数

        const val ACTION_ASK_COMMENT_PROMPT = "ask_comment_prompt" // 发起普通提问点评提示
        const val ACTION_ASK_COMMENT_INVITE_EVALUATION = "ask_comment_invite_evaluation" // 提醒评价老师回复
        const val ACTION_COMPLETE_EVALUATION = "complete_evaluation" // 完成评价
        const val ACTION_USER_SEND_BOUNTY_QUESTION = "user_send_ask" // 用户发起提问（悬赏）
        const val ACTION_TEACHER_SERVICE = "teacher_service" // 老师的服务
        const val ACTION_LOCAL_USER_SELF_SERVICE_RECOMMEND = "user_local_self_service_recommend" // 本地生成服务推荐
        const val ACTION_LOCAL_GUESS_YOUR_ASK = "local_guess_your_ask" // 猜你想问

        const val ACTION_DANGEROUS_PROMPT = "dangerous_prompt" // 文本检测危险提示
        const val ACTION_USER_SEND_RECORD = "user_send_record"
    }

}
