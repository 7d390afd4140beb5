package com.wz.platform.home.bean

import java.io.Serializable

/** 转盘上的一个奖品（wanzong/prize/list），抽奖结果也是这个形状 */
data class DrawPrizeInfo(
    val prize_id: Int,
    val prize_title: String
) : Serializable
