/*
 * All three methods discard their arguments; debug defaults its tag to chatSdk.
 */
package app.util

object Logger {
    fun verbose(tag: String, msg: String) {
        // 日志输出已关闭
    }

    fun debug(tag: String = "chatSdk", msg: String) {
        // 日志输出已关闭
    }

    fun error(tag: String, msg: String) {
        // 日志输出已关闭
    }
}
