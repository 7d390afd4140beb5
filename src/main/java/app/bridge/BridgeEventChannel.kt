/*
 * Wraps a Flutter EventChannel on a fixed channel name and lets callers attach the StreamHandler
 * that serves Dart-side listeners.
 */
package app.bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * 封装 Flutter EventChannel
 */
class BridgeEventChannel(
    messenger: BinaryMessenger
) {
    private val channel = EventChannel(messenger, "com.wz/bridge_event_channel")

    /**
     * 设置事件处理器
     */
    fun setHandler(handler: EventChannel.StreamHandler) {
        channel.setStreamHandler(handler)
    }

    companion object
}
