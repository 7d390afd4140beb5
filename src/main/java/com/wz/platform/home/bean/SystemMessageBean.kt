package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** 一条系统/服务消息；action 与 actionContent 为点击后的跳转（见 FunctionJumpController.handleAction） */
data class SystemMessageBean(
    val id: Long,
    val title: String,
    val desc: String,
    val action: String,
    @SerializedName("action_content") val actionContent: String,
    @SerializedName("is_read") var isRead: Int,
    @SerializedName("created_at") val createdAt: String
) : Serializable {
    val isMsgRead: Boolean
        get() = isRead == 1
}
