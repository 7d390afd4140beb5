// Stand-in for the Flutter embedding's LifecycleChannel (Flutter is not served): tells the Dart side,
// on the "flutter/lifecycle" channel, that the app went to the background or came back.
package io.flutter.embedding.engine.systemchannels

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class LifecycleChannel(private val messenger: BinaryMessenger) {
    fun appIsResumed() = send("AppLifecycleState.resumed")

    fun appIsPaused() = send("AppLifecycleState.paused")

    private fun send(state: String) = messenger.send("flutter/lifecycle", ByteBuffer.wrap(state.toByteArray(Charsets.UTF_8)))
}
