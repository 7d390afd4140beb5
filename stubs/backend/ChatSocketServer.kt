// Stand-in for the consult chat's socket server (wss://chat.chatroom.example, which can't be had
// here): a small WebSocket server (RFC 6455: handshake, text, ping and close frames) on this machine,
// a loopback port of its own; the host-forwarding table sends the chat host there (CoreRoutes). Each
// connection is one end of a chat room; what it says is answered by ChatRoutes.
package backend

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64

object ChatSocketServer {

    private var server: ServerSocket? = null

    /** Starts the server once; the port it listens on. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        val running = server
        if (running != null) return running.localPort
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        Thread({
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: Exception) {
                    break
                }
                Thread({ serve(client) }, "chat-socket").apply { isDaemon = true }.start()
            }
        }, "chat-socket-accept").apply { isDaemon = true }.start()
        return socket.localPort
    }

    /** One end of a room, as the chat routes see it. */
    class Connection(private val out: OutputStream) {
        @Synchronized
        fun sendText(text: String) {
            writeFrame(out, 0x1, text.toByteArray(Charsets.UTF_8))
        }
    }

    private fun serve(client: Socket) {
        client.use { socket ->
            val input = BufferedInputStream(socket.getInputStream())
            val out = socket.getOutputStream()
            val head = readHead(input) ?: return
            val lines = head.split("\r\n")
            val target = lines.first().split(" ").getOrNull(1) ?: return
            val headers = lines.drop(1).mapNotNull { line ->
                val i = line.indexOf(':')
                if (i < 0) null else line.substring(0, i).trim().lowercase() to line.substring(i + 1).trim()
            }.toMap()
            val key = headers["sec-websocket-key"]
            if (key == null || !headers["upgrade"].equals("websocket", ignoreCase = true)) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
            )
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                    "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            out.flush()
            val connection = Connection(out)
            val session = ChatRoutes.openSocket(target.substringBefore('?'), query(target.substringAfter('?', "")), connection)
            try {
                val message = java.io.ByteArrayOutputStream()
                while (true) {
                    val b0 = input.read()
                    if (b0 < 0) break
                    val fin = b0 and 0x80 != 0
                    val opcode = b0 and 0x0f
                    val b1 = input.read()
                    var length = (b1 and 0x7f).toLong()
                    if (length == 126L) length = readNumber(input, 2)
                    if (length == 127L) length = readNumber(input, 8)
                    val mask = if (b1 and 0x80 != 0) readBytes(input, 4) else null
                    val payload = readBytes(input, length.toInt())
                    if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                    when (opcode) {
                        0x0, 0x1 -> {
                            message.write(payload)
                            if (fin) {
                                session?.onText(message.toString("UTF-8"))
                                message.reset()
                            }
                        }
                        0x8 -> {
                            synchronized(connection) { writeFrame(out, 0x8, payload) }
                            break
                        }
                        0x9 -> synchronized(connection) { writeFrame(out, 0xA, payload) }
                    }
                }
            } catch (e: Exception) {
                // the other end went away
            } finally {
                session?.close()
            }
        }
    }

    private fun query(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
        else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }

    private fun readHead(input: InputStream): String? {
        val bytes = java.io.ByteArrayOutputStream()
        var matched = 0
        val end = "\r\n\r\n"
        while (matched < 4) {
            val b = input.read()
            if (b < 0) return null
            bytes.write(b)
            matched = if (b.toChar() == end[matched]) matched + 1 else if (b.toChar() == '\r') 1 else 0
        }
        return bytes.toString("ISO-8859-1").trimEnd()
    }

    private fun readNumber(input: InputStream, bytes: Int): Long {
        var value = 0L
        repeat(bytes) { value = (value shl 8) or (input.read().toLong() and 0xff) }
        return value
    }

    private fun readBytes(input: InputStream, count: Int): ByteArray {
        val data = ByteArray(count)
        var read = 0
        while (read < count) {
            val n = input.read(data, read, count - read)
            if (n < 0) throw java.io.EOFException()
            read += n
        }
        return data
    }

    private fun writeFrame(out: OutputStream, opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> {
                out.write(126)
                out.write(payload.size shr 8)
                out.write(payload.size and 0xff)
            }
            else -> {
                out.write(127)
                for (shift in 56 downTo 0 step 8) out.write(((payload.size.toLong() shr shift) and 0xff).toInt())
            }
        }
        out.write(payload)
        out.flush()
    }
}
