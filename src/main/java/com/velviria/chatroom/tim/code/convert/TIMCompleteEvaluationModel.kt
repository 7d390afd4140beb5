package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评价 model
 *
 */
data class TIMCompleteEvaluationModel(
    val nickname: String,                 /* 昵称 */
    val avatar: String,                   /* 头像 */
    val rating: String,                   /* 评分 */
    val content: String,                  /* 评论 */
    @SerializedName("created_at") val createdAt: String,           /* 评论时间 */
) : Serializable
