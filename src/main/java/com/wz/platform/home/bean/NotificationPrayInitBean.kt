package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

// 祈福
data class NotificationPrayInitBean(
    // 解锁
    @c_2("god_unlock") val godUnlock: String,
    // 供养香火
    @c_2("god_incense") val godIncense: String,
    // 大师开光
    @c_2("god_treasure") val godTreasure: String
) : Serializable {

    /**
     * Each flag is on only for the exact, case-sensitive string "open"; any other value reads as
     * false.
     */
    fun isGodIncense():Boolean{
        return godIncense == "open"
    }

    fun isGodTreasure():Boolean{
        return godTreasure == "open"
    }

    fun isGodUnlock():Boolean{
        return godUnlock == "open"
    }
}
