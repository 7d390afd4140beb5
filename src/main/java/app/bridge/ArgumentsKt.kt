/*
 * Converts a MethodCall's arguments into a string-keyed map, and returns an empty map when the
 * arguments are not a Map.
 */
package app.bridge

import io.flutter.plugin.common.MethodCall

/**
 * MethodChannel arguments 的 Map 转换工具
 */

/**
 * 将 MethodCall 的 arguments 转换为 Map<String, Any>
 */
fun MethodCall.argumentsToMap(): Map<String, Any> {
    val args = this.arguments
    return when (args) {
        is Map<*, *> -> {
            args.entries
                .mapNotNull { entry ->
                    val key = entry.key
                    val value = entry.value
                    // Entries with a non-String key or a null value are dropped, so {"a": 1, 2:
                    // "b", "c": null} yields {"a": 1}.
                    if (key is String && value != null) {
                        key to value
                    } else {
                        null
                    }
                }
                .toMap()
        }
        else -> emptyMap()
    }
}
