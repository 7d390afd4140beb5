package com.wz.platform.base.ext

import org.json.JSONObject

/*
 * Values read from JSON text (server replies, remote config values): an unreadable text or a
 * missing key gives the default.
 */

fun String?.parseJsonObject(): JSONObject? {
    if (isNullOrBlank()) return null
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        null
    }
}

fun String?.getJsonString(key: String, defValue: String = ""): String {
    val json = parseJsonObject() ?: return defValue
    return if (json.has(key) && !json.isNull(key)) json.optString(key, defValue) else defValue
}

fun String?.getJsonInt(key: String, defValue: Int = 0): Int =
    parseJsonObject()?.optInt(key, defValue) ?: defValue

fun String?.getJsonBoolean(key: String, defValue: Boolean = false): Boolean =
    parseJsonObject()?.optBoolean(key, defValue) ?: defValue
