/*
 * Reports recording state and errors to a Flutter EventChannel listener. onListen sets the sink
 * and onCancel clears it, and both reporting methods post to the main looper and do nothing
 * without a sink. updateState sends only on a change from the last state, which starts at STOP, so
 * an initial STOP is never sent.
 */
package flutter.stream

import android.os.Handler
import android.os.Looper

import com.llfbandit.record.record.RecordState

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

class RecordStreamHandler : EventChannel.StreamHandler {
    private val handler = Handler(Looper.getMainLooper())

    private var sink: EventSink? = null
    private var state = RecordState.STOP

    override fun onListen(arguments: Any?, events: EventSink?) {
        // 连接
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        // 关闭
        sink = null
    }

    fun onError(ex: Exception) {
        handler.post { sink?.error("-1", ex.message, ex) }
    }

    fun updateState(state: RecordState) {
        if (this.state != state) {
            this.state = state
            handler.post { sink?.success(state.id) }
        }
    }
}
