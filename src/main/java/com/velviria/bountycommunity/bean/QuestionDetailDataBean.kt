package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A bounty question's detail as the server sends it: the question, and the archive it was asked for
 * (with its kind: one person or "ask_relation_contact").
 */
class QuestionDetailDataBean : Serializable {
    @SerializedName("record_entity_name") var recordEntityName: String = ""
    @SerializedName("record") var record: CommonRecordInfoBean = CommonRecordInfoBean()
    @SerializedName("question_info") var questionInfo: QuestionInfo = QuestionInfo()

    class QuestionInfo : Serializable {
        @SerializedName("id") var id: String = ""
        @SerializedName("content") var content: String = ""
    }
}
