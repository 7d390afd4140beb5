package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import com.velviria.chatroom.code.ui.pay.model.BaseOrderInfo
import java.io.Serializable

/** One of a teacher's consult services: name, introduction, price (yuan), its orders and status. */
class TeaServiceResult : BaseOrderInfo, Serializable {
    @SerializedName("id") override var id: String = ""
    @SerializedName("service_name") var serviceName: String = ""
    @SerializedName("intro") var intro: String = ""
    @SerializedName("amount") override var amount: String = "0"
    @SerializedName("order_id") override var orderId: String? = null
    @SerializedName("teacher_number_info") var teacherNumberInfo: String? = null
    @SerializedName("status") var status: String = ""
    @SerializedName("category_id") var categoryId: Int = 0

    override fun getServerName(): String = serviceName
    override fun getServerIntro(): String = intro
}

/** A teacher's services (of one category). */
class TeaServiceListResult(@SerializedName("list") var list: List<TeaServiceResult> = emptyList()) : Serializable

/** A category of consult services (the tabs over a teacher's services). */
class SerCategoryResult : Serializable {
    @SerializedName("id") var id: Int = 0
    @SerializedName("name") var name: String = ""
    @SerializedName("icon_url") var icon_url: String = ""
}

class SerCategoryListResult(@SerializedName("list") var list: List<SerCategoryResult> = emptyList()) : Serializable

/** An empty list's notice; type 0 stands for the services' list. */
class NoDataModel(val type: Int, val text: String) {
    val content: String get() = text
}
