package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A ready-made phrase a user can tick when evaluating a consult. */
class EvaluateLabelResult : Serializable {
    @SerializedName("id") var id: String = ""
    @SerializedName("text") var text: String = ""
}

/** The evaluation form's labels and the words for each score (1-5 stars). */
class EvaluateConfigResult : Serializable {
    @SerializedName("label") var label: List<EvaluateLabelResult> = emptyList()
    @SerializedName("rating_text") var ratingText: Map<String, String> = emptyMap()

    fun getRatingText(score: Int): String = ratingText["$score"].orEmpty()
}
