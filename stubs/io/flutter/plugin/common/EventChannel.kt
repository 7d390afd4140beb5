// Stand-in for the Flutter embedding's EventChannel (Flutter is not served): the other side starts and
// stops a stream with "listen"/"cancel" method calls on the channel; the StreamHandler's events go
// back on the same channel as success or error envelopes, and an empty message ends the stream.
package io.flutter.plugin.common

import java.util.concurrent.atomic.AtomicReference

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { IncomingStreamRequestHandler(it) })
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun endOfStream()
    }

    private inner class IncomingStreamRequestHandler(private val handler: StreamHandler) :
        BinaryMessenger.BinaryMessageHandler {
        private val activeSink = AtomicReference<EventSink?>(null)

        override fun onMessage(message: java.nio.ByteBuffer?, reply: BinaryMessenger.BinaryReply) {
            val call = StandardMethodCodec.decodeMethodCall(message!!)
            when (call.method) {
                "listen" -> {
                    val sink = Sink()
                    activeSink.getAndSet(sink)?.let { handler.onCancel(null) }
                    try {
                        handler.onListen(call.arguments, sink)
                        reply.reply(StandardMethodCodec.encodeSuccessEnvelope(null))
                    } catch (e: RuntimeException) {
                        activeSink.set(null)
                        reply.reply(StandardMethodCodec.encodeErrorEnvelope("error", e.message, null))
                    }
                }
                "cancel" -> if (activeSink.getAndSet(null) != null) {
                    handler.onCancel(call.arguments)
                    reply.reply(StandardMethodCodec.encodeSuccessEnvelope(null))
                } else {
                    reply.reply(StandardMethodCodec.encodeErrorEnvelope("error", "No active stream to cancel", null))
                }
                else -> reply.reply(null)
            }
        }

        private inner class Sink : EventSink {
            private fun live() = activeSink.get() === this

            override fun success(event: Any?) {
                if (live()) messenger.send(name, StandardMethodCodec.encodeSuccessEnvelope(event))
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                if (live()) messenger.send(name, StandardMethodCodec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))
            }

            override fun endOfStream() {
                if (live()) messenger.send(name, null)
            }
        }
    }
}
