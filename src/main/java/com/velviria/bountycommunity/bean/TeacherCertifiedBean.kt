package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 老师认证查询的返回：msg 为审核状态的说明，data 为状态与提交的资料
 */
data class TeacherCertifiedBean(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName(value = "msg", alternate = ["message"])
    val msg: String = "",
    @SerializedName("data")
    val data: Data? = null
) : Serializable {

    /**
     * state 0 未申请，1 审核中，2 已认证，3 未通过
     */
    data class Data(
        @SerializedName("state")
        val state: Int = 0,
        @SerializedName("info")
        val info: CertifiedBean? = null
    ) : Serializable {
        fun isGotCertified(): Boolean = state == 2
    }
}
