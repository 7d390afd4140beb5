// Stand-in for the Flutter embedding's BinaryMessenger (Flutter is not served): the interface through
// which channels send byte messages to the other side and register the handlers of incoming ones.
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)

    /** The callback gets the other side's reply, or null when nothing there handles [channel]. */
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    /** A null handler removes the one set before. */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
