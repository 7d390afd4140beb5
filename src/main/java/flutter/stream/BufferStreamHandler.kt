/*
 * Forwards byte buffers to a Flutter EventChannel listener: onListen stores the sink, onCancel
 * clears it, and sendBuffer posts to the main looper, dropping buffers sent while no listener is
 * attached.
 */
package flutter.stream

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

class BufferStreamHandler : EventChannel.StreamHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var sink: EventSink? = null

    override fun onListen(arguments: Any?, events: EventSink?) {
        // 连接
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        // 关闭
        sink = null
    }

    fun sendBuffer(buffer: ByteArray) {
        handler.post { sink?.success(buffer) }
    }
}
