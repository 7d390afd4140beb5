/*
 * Holds sign-in counts from a response and derives from them the day within a seven-day cycle and
 * whether today is already signed.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class WanZongSignInBean(
    val total_count: Int, // 累计签到次数
    val series_count: Int, // 连续签到次数
    var total_series_count: Int, // 累计连续签到次数
    val last_signed_time: String,
    var today_had_signed: Int, // 1 标识 已签到 0 标识未签到
    val reward_list: List<RewardList>?
):Serializable{
    /**
     * Maps total_series_count onto 1..7, or -1 when it is zero: 15 gives 1, and 14 gives 7.
     */
    val signInDataNumber :Int
        get() {
            if (total_series_count == 0) {
                return -1
            } else {
                val signDay = total_series_count % 7
                return if (signDay == 0) {
                    7
                } else {
                    signDay
                }
            }
        }
    val isTodaySigned :Boolean
        get() = today_had_signed==1
}
