package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

/**
 * 元宝充值的金额列表（在线参数或 CommunityLibManager.payList）
 */
data class YuanBaoPayBean(
    val yuanbao_pay_list: List<YuanBaoPayData> = emptyList()
) : Serializable

/**
 * 一档充值：支付点、得到的元宝数与价格（元）
 */
data class YuanBaoPayData(
    val pay_point_id: String = "",
    val yuanbao_value: Int = 0,
    val yuanbao_price: Double = 0.0
) : Serializable
