package com.velviria.bountycommunity.utils

import android.content.Context
import appcontext.AppContextProvider

/**
 * The community's settings kept on the device: the archive the user shares (its JSON and type) and
 * the archive sync and remind flags.
 */
object BountyConfig {

    private val prefs
        get() = AppContextProvider.instance.context.getSharedPreferences("bounty_config", Context.MODE_PRIVATE)

    fun getRecordJson(): String = prefs.getString("record_json", "") ?: ""

    fun setRecordJson(json: String) = prefs.edit().putString("record_json", json).apply()

    fun setRecordType(type: Int) = prefs.edit().putInt("record_type", type).apply()

    fun setSyncFlag(flag: Boolean) = prefs.edit().putBoolean("sync_flag", flag).apply()

    fun setRemindFlag(flag: Boolean) = prefs.edit().putBoolean("remind_flag", flag).apply()
}
