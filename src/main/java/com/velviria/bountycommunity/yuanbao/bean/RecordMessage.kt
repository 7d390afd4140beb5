package com.velviria.bountycommunity.yuanbao.bean

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.bean.CommunityRecordModel
import java.io.Serializable

/**
 * 用户提过的一个问题（发到聊天里或在“我的提问”里列出）
 */
data class RecordMessage(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("category_name")
    val categoryName: String = "",
    @SerializedName("reward")
    val reward: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    // 问题所附的档案，与档案主人的称呼
    @SerializedName("record")
    val record: CommunityRecordModel? = null,
    @SerializedName("record_entity_name")
    val recordEntityName: String = ""
) : Serializable
