/*
 * Stores a few tool counters and flags as properties, each read and written under its own fixed
 * string key through the getLong, getBoolean and getString methods and the matching put methods
 * inherited from PreferenceUtils. Callers reach them through one lazily created shared instance.
 */
package com.wz.platform.tools.util

import com.wz.platform.base.ext.formatCalendar
import com.wz.platform.base.util.PreferenceUtils
import java.util.Calendar

class ToolPrefs : PreferenceUtils() {

    companion object {

        /**
         * SYNCHRONIZED mode makes callers racing on first access all receive the same single
         * instance.
         */
        val instance: ToolPrefs by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ToolPrefs()
        }
    }

    var beadLocalNum: Long
        get() = getLong("kv_key_tool_bead_local_num", 0)
        set(value) = putLong("kv_key_tool_bead_local_num", value)

    var woodenFishLocalNum: Long
        get() = getLong("kv_key_tool_wooden_fish_local_num", 0)
        set(value) = putLong("kv_key_tool_wooden_fish_local_num", value)

    /**
     * Defaults to true, so it reads true until something stores false.
     */
    var isFirstEnterYingObreRa: Boolean
        get() = getBoolean("is_first_enter_ying_cai_shen", true)
        set(value) = putBoolean("is_first_enter_ying_cai_shen", value)

    /**
     * Read-only here and empty until setUnlockMahjongDate stores the date as an eight-digit
     * yyyyMMdd string.
     */
    val unlockMahjongDate: String
        get() = getString("unlock_mahjong_date_by_golden_exchange", "")

    fun setUnlockMahjongDate(calendar: Calendar) {
        putString("unlock_mahjong_date_by_golden_exchange", calendar.formatCalendar("yyyyMMdd"))
    }

    var isAddObreRaValueInObreRaPage: Boolean
        get() = getBoolean("isAddObreRaValueInObreRaPage", false)
        set(value) = putBoolean("isAddObreRaValueInObreRaPage", value)

}
