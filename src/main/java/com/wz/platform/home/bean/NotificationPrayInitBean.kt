/*
 * Holds three pray-feature switches as raw strings; each is-method reports a switch as on only
 * when it equals exactly "open", so any other value, including another letter case, means off.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 祈福
data class NotificationPrayInitBean(
    // 解锁
    @SerializedName("god_unlock") val godUnlock: String,
    // 供养香火
    @SerializedName("god_incense") val godIncense: String,
    // 大师开光
    @SerializedName("god_treasure") val godTreasure: String
) : Serializable {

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
