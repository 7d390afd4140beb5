package oms.mmc.util

import com.google.gson.Gson
import org.json.JSONObject

/** Reads single values out of JSON text; text that is no JSON object gives the default. */
object JsonUtils {

    @JvmStatic
    fun parseObject(json: String?): JSONObject? = runCatching { JSONObject(json ?: return null) }.getOrNull()

    @JvmStatic
    fun getString(json: String?, key: String, defaultValue: String): String =
        parseObject(json)?.takeIf { it.has(key) }?.optString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun getBoolean(json: String?, key: String, defaultValue: Boolean): Boolean =
        parseObject(json)?.takeIf { it.has(key) }?.optBoolean(key, defaultValue) ?: defaultValue

    /** The object as JSON text. */
    @JvmStatic
    fun toJson(value: Any?): String = Gson().toJson(value)
}
