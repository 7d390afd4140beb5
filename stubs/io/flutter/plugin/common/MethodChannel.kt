// Stand-in for the Flutter embedding's MethodChannel (Flutter is not served): method calls to the other
// side of a BinaryMessenger and the handler of the calls coming from it, each reply going back to
// its caller's Result (no handler over there: notImplemented).
package io.flutter.plugin.common

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun invokeMethod(method: String, arguments: Any?) = invokeMethod(method, arguments, null)

    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        val message = StandardMethodCodec.encodeMethodCall(MethodCall(method, arguments))
        messenger.send(name, message, callback?.let { result ->
            BinaryMessenger.BinaryReply { reply ->
                if (reply == null) {
                    result.notImplemented()
                } else {
                    try {
                        result.success(StandardMethodCodec.decodeEnvelope(reply))
                    } catch (e: FlutterException) {
                        result.error(e.code, e.message, e.details)
                    }
                }
            }
        })
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = StandardMethodCodec.decodeMethodCall(message!!)
                val replied = AtomicBoolean(false)
                fun answer(envelope: java.nio.ByteBuffer?) {
                    check(replied.compareAndSet(false, true)) { "Reply already submitted" }
                    reply.reply(envelope)
                }
                try {
                    h.onMethodCall(call, object : Result {
                        override fun success(result: Any?) = answer(StandardMethodCodec.encodeSuccessEnvelope(result))
                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                            answer(StandardMethodCodec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))
                        override fun notImplemented() = answer(null)
                    })
                } catch (e: RuntimeException) {
                    Log.e("MethodChannel#$name", "Failed to handle method call", e)
                    if (!replied.get()) answer(StandardMethodCodec.encodeErrorEnvelope("error", e.message, Log.getStackTraceString(e)))
                }
            }
        })
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
