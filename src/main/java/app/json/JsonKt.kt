/*
 * Extension helpers that parse the receiver string as a JSON object and read one key. An empty
 * string or a parse failure returns the default instead of throwing. Every call parses the whole
 * string again.
 */
package app.json

import org.json.JSONObject

/** 解析 JSON 字符串并获取指定字段的值 */
fun String.optJsonValue(key: String, default: Any? = null): Any? {
    if (isEmpty()) return default
    return try {
        // opt gives null for a missing key, which falls to the default. An explicit JSON null
        // comes back as JSONObject.NULL, which is not null.
        JSONObject(this).opt(key) ?: default
    } catch (e: Exception) {
        default
    }
}

/** 解析 JSON 字符串并获取指定字段的值 */
fun String.optJsonDouble(key: String, default: Double): Double {
    if (isEmpty()) return default
    return try {
        JSONObject(this).optDouble(key, default)
    } catch (e: Exception) {
        default
    }
}

/** 解析 JSON 字符串并获取指定字段的值 */
fun String.optJsonString(key: String, default: String = ""): String {
    if (isEmpty()) return default
    return try {
        JSONObject(this).optString(key, default)
    } catch (e: Exception) {
        default
    }
}
