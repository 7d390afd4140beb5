/*
 * Teacher service entry mapped by Gson: counts and rate arrive as strings that default to empty,
 * while isSelect and isShow are plain mutable flags keyed by their own names.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeacherServiceResult : Serializable {
    var id: String? = null
    var name: String? = null
    var intro: String? = null
    var isSelect = false
    var isShow = false

    @SerializedName("order_number")
    var orderCount: String = ""

    @SerializedName("evaluate_number")
    var commentCount: String = ""

    @SerializedName("evaluate_goods_rate")
    var applauseRate: String = ""
}
