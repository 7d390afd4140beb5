/*
 * Gson-mapped record of a user's paid membership, with a check for whether it is still active and
 * checks for which product its sign value belongs to.
 */
package com.wz.platform.base.pay.vip

import app.config.AppConfigHolder

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 付费会员信息
 */
data class UserVipInfoBean(
    /** userId */
    @SerializedName("user_id") val userId: String,
    @SerializedName("group_id") val groupId: String,
    /** vip开始时间 */
    @SerializedName("start_timestamp") val startTimestamp: Long,
    /** vip结束时间  */
    @SerializedName("end_timestamp") val endTimestamp: Long,
    val date: String,
    val sign: String,
    @SerializedName("vip_name") val vipName: String,
    @SerializedName("vip_activate_type") val vipActivateType: String,
) : Serializable {

    fun isCurrentAvailable(): Boolean {
        val time = System.currentTimeMillis()
        // endTimestamp is in seconds and is scaled to milliseconds, so 1700000000 becomes
        // 1700000000000 before it is compared with the clock.
        val endTime = endTimestamp * 1000
        // The comparison is strict, so a membership ending at this exact millisecond counts as
        // expired.
        return endTime > time
    }

    /**
     * The Bazi and WanZong signs are read from app config on each call, while the other checks
     * compare against fixed strings.
     */
    fun isBaZiType():Boolean{
        return sign == AppConfigHolder.instance.appConfig.getBaziSign()
    }

    fun isWanZongType():Boolean{
        return sign == AppConfigHolder.instance.appConfig.getWanZongSign()
    }
    fun isElreVanType():Boolean{
        return sign == "android_ziweidoushu_v2"
    }

    fun isCompassType():Boolean{
        // Any one of these three sign values counts as the compass type.
        return sign == "android_xunlongluopan" || sign == "android_feixingluopan" || sign == "android_fengshuiluopan"
    }

    fun isNewBaZiType():Boolean{
        return sign == "android_tongyibazi"
    }
}
