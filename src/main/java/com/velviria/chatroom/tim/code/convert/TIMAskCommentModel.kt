/*
 * Gson-mapped ask-comment record that fulfils BaseEvaluateInfo. Every field has an empty default,
 * and the numeric "is_evaluated" field is exposed as a boolean check.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import com.velviria.chatroom.code.ui.pay.model.BaseEvaluateInfo
import com.velviria.chatroom.code.ui.pay.model.TeacherInfoResult
import java.io.Serializable

data class TIMAskCommentModel(override val id: String = "",
                              @field:SerializedName("order_id")
                              override val orderId: String = "",
                              override val amount: String = "",
                              override val teacher: TeacherInfoResult? = null,
                              val status: String = "",
                              @field:SerializedName("is_evaluated")
                              private val isEvaluated: Int = 0) : Serializable, BaseEvaluateInfo {
    /**
     * For this record, both the server intro and the server name are fixed to empty strings.
     */
    override fun getServerIntro(): String = ""
    override fun getServerName(): String = ""
    /**
     * Only the raw value 1 counts as evaluated, so the default 0 or any other number gives false.
     */
    fun isEvaluated() = isEvaluated == 1
}
