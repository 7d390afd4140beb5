package com.wz.platform.pay.bean

import java.io.Serializable

/**
 * 支付完成成功页的数据
 * <p>
 * [title] 标题
 * [isFirstOrder] 当前订单是否为首充订单
 * [isVipOrder] 当前订单是否为VIP订单
 * <p>
 */

class PaySuccessBean(
    val title: String,
    val isFirstOrder: Boolean = false,
    val isVipOrder: Boolean = false,
) : Serializable
