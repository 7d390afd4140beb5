package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A user's evaluation of a teacher's consult: who, the score (0-5), when, the text and the service's category. */
class TeaEvaResult : Serializable {
    @SerializedName("avatar") var avatar: String = ""
    @SerializedName("nickname") var nickname: String = ""
    @SerializedName("rating") var rating: String = ""
    @SerializedName("created_at") var createdAt: String = ""
    @SerializedName("content") var content: String = ""
    @SerializedName("evaluate_cate") var evaluateCate: SerCategoryResult = SerCategoryResult()
}

/** A page of a teacher's evaluations. */
class TeaEvaListResult(@SerializedName("list") var list: List<TeaEvaResult> = emptyList()) : Serializable
