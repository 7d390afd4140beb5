/*
 * Declares the callbacks a socket owner invokes on open, text or binary message, closing, closed,
 * failure and reconnect; subclasses implement all seven.
 */
package app.chat

import okhttp3.Response
import okio.ByteString

abstract class SocketListener {
    abstract fun onClosed(code: Int, reason: String?)
    abstract fun onClosing(code: Int, reason: String?)
    abstract fun onFailure(t: Throwable, response: Response?)
    abstract fun onMessage(text: String?)
    abstract fun onBinaryMessage(bytes: ByteString?)
    abstract fun onOpen(response: Response?)
    abstract fun onReconnect()
}
