package com.velviria.bountycommunity.utils

import util.KeyValueStore

/** The community's settings kept on the device. */
object BountyConfig {
    private const val STORE = "bounty_config"
    private const val KEY_RECORD_JSON = "record_json"

    /** The user's current archive (a CommunityRecordModel as JSON); empty when there is none. */
    @JvmStatic
    fun getRecordJson(): String = KeyValueStore.open(STORE).getString(KEY_RECORD_JSON, "") ?: ""

    @JvmStatic
    fun setRecordJson(json: String) = KeyValueStore.open(STORE).putString(KEY_RECORD_JSON, json)
}
