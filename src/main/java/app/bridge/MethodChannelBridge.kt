package app.bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * MethodChannelBridge
 *
 * 封装 Flutter MethodChannel，方便在 Kotlin 中调用 Dart 端方法
 */
class MethodChannelBridge(
    messenger: BinaryMessenger
) {
    /**
     * This name must match the Dart MethodChannel name.
     */
    private val channel = MethodChannel(messenger, "com.wz/bridge_method_channel")

    /**
     * 调用 Dart 端方法
     */
    fun callMethod(
        methodName: String,
        params: Any? = null,
        handler: MethodChannel.Result? = null
    ) {
        // With a null handler, the Dart reply is discarded.
        channel.invokeMethod(methodName, params, handler)
    }

    /**
     * 设置方法调用处理器（处理来自 Dart 的调用）
     */
    fun setHandler(handler: MethodChannel.MethodCallHandler?) {
        // Passing null removes the current handler.
        channel.setMethodCallHandler(handler)
    }

    companion object
}
