// Stand-in for the Flutter embedding's StandardMethodCodec (Flutter is not served): turns method calls,
// replies and the values they carry (null, Boolean, Int, Long, Double, String, ByteArray, List, Map)
// into bytes and back, so that each side of a channel gets its own copy, as across the Dart boundary.
// The byte layout is this stand-in's own.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

object StandardMethodCodec {
    private const val NULL = 0
    private const val TRUE = 1
    private const val FALSE = 2
    private const val INT = 3
    private const val LONG = 4
    private const val DOUBLE = 5
    private const val STRING = 6
    private const val BYTES = 7
    private const val LIST = 8
    private const val MAP = 9

    fun encodeMethodCall(call: MethodCall): ByteBuffer = encode { writeValue(it, call.method); writeValue(it, call.arguments) }

    fun decodeMethodCall(message: ByteBuffer): MethodCall {
        val buffer = message.duplicate()
        val method = readValue(buffer) as? String ?: throw IllegalArgumentException("Method call corrupted")
        return MethodCall(method, readValue(buffer))
    }

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = encode { it.writeByte(0); writeValue(it, result) }

    fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?): ByteBuffer = encode {
        it.writeByte(1)
        writeValue(it, errorCode)
        writeValue(it, errorMessage)
        writeValue(it, errorDetails)
    }

    /** The result of a success envelope; an error envelope throws its [FlutterException]. */
    fun decodeEnvelope(envelope: ByteBuffer): Any? {
        val buffer = envelope.duplicate()
        return when (buffer.get().toInt()) {
            0 -> readValue(buffer)
            1 -> throw FlutterException(readValue(buffer) as String, readValue(buffer) as String?, readValue(buffer))
            else -> throw IllegalArgumentException("Envelope corrupted")
        }
    }

    private fun encode(block: (DataOutputStream) -> Unit): ByteBuffer {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use(block)
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    private fun writeValue(out: DataOutputStream, value: Any?) {
        when (value) {
            null -> out.writeByte(NULL)
            true -> out.writeByte(TRUE)
            false -> out.writeByte(FALSE)
            is Int, is Short, is Byte -> { out.writeByte(INT); out.writeInt((value as Number).toInt()) }
            is Long -> { out.writeByte(LONG); out.writeLong(value) }
            is Double, is Float -> { out.writeByte(DOUBLE); out.writeDouble((value as Number).toDouble()) }
            is CharSequence -> { out.writeByte(STRING); writeBytes(out, value.toString().toByteArray(Charsets.UTF_8)) }
            is ByteArray -> { out.writeByte(BYTES); writeBytes(out, value) }
            is Collection<*> -> { out.writeByte(LIST); out.writeInt(value.size); value.forEach { writeValue(out, it) } }
            is Array<*> -> writeValue(out, value.asList())
            is Map<*, *> -> {
                out.writeByte(MAP)
                out.writeInt(value.size)
                value.forEach { (k, v) -> writeValue(out, k); writeValue(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    private fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(buffer.int).also { buffer.get(it) }

    private fun readValue(buffer: ByteBuffer): Any? = when (val type = buffer.get().toInt()) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.int
        LONG -> buffer.long
        DOUBLE -> buffer.double
        STRING -> String(readBytes(buffer), Charsets.UTF_8)
        BYTES -> readBytes(buffer)
        LIST -> ArrayList<Any?>().apply { repeat(buffer.int) { add(readValue(buffer)) } }
        MAP -> HashMap<Any?, Any?>().apply { repeat(buffer.int) { put(readValue(buffer), readValue(buffer)) } }
        else -> throw IllegalArgumentException("Message corrupted: type $type")
    }
}
