// Stand-in for the Flutter embedding's DartExecutor (Flutter is not served): the engine's messenger. It
// has two ends in this process: the platform's (this object and [binaryMessenger], used by plugins and
// channels) and the Dart isolate's ([dartMessenger]). A message sent on one end reaches the handler
// set for its channel on the other end, on the main thread, and the handler's reply comes back the
// same way. No Dart bundle runs here (there is no Flutter engine), so nothing answers on the Dart end
// unless the host plays the Dart program on [dartMessenger]; calls into Dart then get no handler,
// which their callers see as notImplemented.
package io.flutter.embedding.engine.dart

import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.FlutterInjector
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class DartExecutor : BinaryMessenger {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val platformEnd = End()
    private val dartEnd = End()

    init {
        platformEnd.peer = dartEnd
        dartEnd.peer = platformEnd
    }

    val binaryMessenger: BinaryMessenger get() = platformEnd

    /** Stand-in member: the Dart isolate's end of the messenger. */
    val dartMessenger: BinaryMessenger get() = dartEnd

    var isExecutingDart: Boolean = false
        private set

    var entrypoint: DartEntrypoint? = null
        private set

    fun executeDartEntrypoint(dartEntrypoint: DartEntrypoint) = executeDartEntrypoint(dartEntrypoint, null)

    fun executeDartEntrypoint(dartEntrypoint: DartEntrypoint, dartEntrypointArgs: List<String>?) {
        if (isExecutingDart) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.")
            return
        }
        Log.v(TAG, "Executing Dart entrypoint: $dartEntrypoint ${dartEntrypointArgs.orEmpty()}")
        isExecutingDart = true
        entrypoint = dartEntrypoint
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) =
        platformEnd.send(channel, message, callback)

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) =
        platformEnd.setMessageHandler(channel, handler)

    private inner class End : BinaryMessenger {
        lateinit var peer: End
        val handlers = ConcurrentHashMap<String, BinaryMessenger.BinaryMessageHandler>()

        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            val copy = message?.let(::copyOf)
            mainHandler.post {
                val handler = peer.handlers[channel]
                if (handler == null) {
                    callback?.let { mainHandler.post { it.reply(null) } }
                    return@post
                }
                val replied = AtomicBoolean(false)
                handler.onMessage(copy) { reply ->
                    check(replied.compareAndSet(false, true)) { "Reply already submitted" }
                    val replyCopy = reply?.let(::copyOf)
                    callback?.let { mainHandler.post { it.reply(replyCopy) } }
                }
            }
        }

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String) {
        override fun toString() = "DartEntrypoint( bundle path: $pathToBundle, function: $dartEntrypointFunctionName )"

        companion object {
            @JvmStatic
            fun createDefault(): DartEntrypoint =
                DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main")
        }
    }

    private companion object {
        const val TAG = "DartExecutor"

        fun copyOf(buffer: ByteBuffer): ByteBuffer {
            val source = buffer.duplicate()
            source.rewind()
            return ByteBuffer.allocate(source.remaining()).put(source).also { it.flip() }
        }
    }
}
