package com.velviria.chatroom.code.ui.pay.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One consult order of the order manager: the service bought, the user and the teacher, its status
 * (created, paid, evaluating, evaluated, finished), its deadlines and the evaluation it got.
 */
class OrderInfoResult : Serializable {
    /** The consult's id. */
    @SerializedName("id") var id: String = ""
    @SerializedName("order_id") var orderId: String = ""
    @SerializedName("service_name") var serverName: String = ""
    @SerializedName("service_intro") var serverIntro: String = ""
    @SerializedName("amount") var amount: String = "0"
    /** The price as shown, e.g. "99.00元". */
    @SerializedName("amount_info") var amountInfo: String = ""
    @SerializedName("status") var status: String? = null
    @SerializedName("created_at") var createdAt: String = ""
    /** Until when an unpaid order can be paid. */
    @SerializedName("pay_deadline") var payDeadline: String = ""
    /** Until when a paid consult is served. */
    @SerializedName("service_deadline") var serviceDeadline: String = ""
    @SerializedName("user") var user: TeacherInfoResult? = null
    @SerializedName("teacher") var teacher: TeacherInfoResult? = null
    @SerializedName("evaluate") var evaluate: OrderEvaluateResult? = null
}

/** The evaluation of an order. */
class OrderEvaluateResult(
    @SerializedName("id") val id: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("content") val content: String? = null
) : Serializable

/** A page of the order list, in the server's reply ({code, msg, data: {list}}). */
class OrderManageResult(@SerializedName("data") val data: OrderListResult? = null) : Serializable

class OrderListResult(@SerializedName("list") val list: List<OrderInfoResult> = emptyList()) : Serializable
