package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发帖页的一个相似问题（问题示例）
 */
data class BountyQuestionPublishSimilarBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("content")
    val content: String = ""
) : Serializable
