// Stand-in for the Flutter embedding's MethodCall (Flutter is not served): a method name and its
// arguments, as they arrive on a MethodChannel.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    /** The value under [key] of map arguments; null for no arguments; other arguments are no map. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException("arguments of $method are not a map")
    }

    fun hasArgument(key: String): Boolean = when (arguments) {
        null -> false
        is Map<*, *> -> arguments.containsKey(key)
        else -> throw ClassCastException("arguments of $method are not a map")
    }
}
