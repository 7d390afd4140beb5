package com.wz.platform.home.bean

import java.io.Serializable

/** 签到奖励：连续签到第几天可得的金豆数 */
data class RewardList(
    val day: Int,
    val bean_num: Int
) : Serializable
