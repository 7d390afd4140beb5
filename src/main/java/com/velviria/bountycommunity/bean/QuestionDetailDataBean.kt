package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 悬赏问题详情：问题本身、关联的档案（contact 单人，ask_relation_contact 两人合盘）与最新的几条回答
 */
data class QuestionDetailDataBean(
    @SerializedName("question_info")
    val questionInfo: QuestionDetailInfo = QuestionDetailInfo(),
    @SerializedName("record_entity_name")
    val recordEntityName: String = "",
    val record: CommonRecordInfoBean = CommonRecordInfoBean(),
    @SerializedName("latest_comments")
    val latestComments: List<QuestionCommentSingleData> = emptyList()
) : Serializable
