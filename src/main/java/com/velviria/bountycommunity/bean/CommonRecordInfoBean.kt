package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The archive attached to a bounty question, as the server sends it. */
data class CommonRecordInfoBean(
    val id: String? = null,
    val name: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    @SerializedName("calendar_type") val calendarType: String? = null,
    @SerializedName("name_a") val nameA: String? = null
) : Serializable {

    /**
     * 姓名、性别、生日都有时回调它们，缺一项则不回调
     */
    fun getEffectiveInfo(block: (name: String, gender: String, birth: String) -> Unit) {
        val n = name
        val g = gender
        val b = birthday
        if (!n.isNullOrEmpty() && !g.isNullOrEmpty() && !b.isNullOrEmpty()) {
            block(n, g, b)
        }
    }
}
