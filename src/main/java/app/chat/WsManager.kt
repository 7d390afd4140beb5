package app.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The chat's WebSocket on OkHttp: connects to url, reports to its listeners on the main thread and,
 * with reconnect on, connects again after a failure (waiting longer each time, up to 30 s) until
 * released.
 */
class WsManager private constructor(
    private val context: Context,
    private val client: OkHttpClient,
    private val url: String,
    private val reconnect: Boolean
) {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<SocketListener>()
    private var socket: WebSocket? = null
    private var connected = false
    private var released = false
    private var attempts = 0

    class Builder(private val context: Context) {
        private var client: OkHttpClient? = null
        private var url: String? = null
        private var reconnect = false

        fun client(client: OkHttpClient) = apply { this.client = client }
        fun url(url: String) = apply { this.url = url }
        fun reconnect(reconnect: Boolean) = apply { this.reconnect = reconnect }
        fun build() = WsManager(context, client ?: OkHttpClient(), url!!, reconnect)
    }

    fun addListener(listener: SocketListener) {
        listeners.add(listener)
    }

    fun start() {
        if (released) return
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = post {
                if (webSocket !== socket) return@post
                connected = true
                attempts = 0
                listeners.forEach { it.onOpen(response) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) = post {
                if (webSocket === socket) listeners.forEach { it.onMessage(text) }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) = post {
                if (webSocket === socket) listeners.forEach { it.onBinaryMessage(bytes) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
                post { listeners.forEach { it.onClosing(code, reason) } }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = post {
                if (webSocket === socket) connected = false
                listeners.forEach { it.onClosed(code, reason) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = post {
                if (webSocket !== socket) return@post
                connected = false
                listeners.forEach { it.onFailure(t, response) }
                scheduleReconnect()
            }
        })
    }

    private fun scheduleReconnect() {
        if (!reconnect || released) return
        attempts++
        val delay = (2000L * attempts).coerceAtMost(30_000L)
        main.postDelayed({
            if (released) return@postDelayed
            listeners.forEach { it.onReconnect() }
            start()
        }, delay)
    }

    /** Sends text; false when the socket is not open. */
    fun send(text: String): Boolean = connected && socket?.send(text) == true

    fun isConnected(): Boolean = connected

    /** Closes the socket for good. */
    fun release() {
        released = true
        main.removeCallbacksAndMessages(null)
        socket?.close(1000, "release")
        socket = null
        connected = false
    }

    private fun post(block: () -> Unit) {
        main.post(block)
    }
}
