/*
 * Opens a web socket for a chat room and routes its traffic. attach stores the sender and parser,
 * then builds a WsManager from the room URL and starts it. The shared listener logs socket events
 * and passes text and binary frames to the parser. When a connection opens, it resets the sender
 * and calls sendFrom(0). The sender, parser and manager are lateinit, so a getter called before
 * attach throws UninitializedPropertyAccessException.
 */
package app.chat

import android.app.Activity
import app.util.Logger
import http.HttpRequests
import app.msg.MsgSender
import com.melterio.sdk.socket.msg.parser.MsgParser
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.ByteString

class MsgComponent2(private val activity: Activity, private var mWebUrl: ChatRoomUrl) {
    private lateinit var mMsgSender: MsgSender
    private lateinit var mMsgParser: MsgParser


    // Logs socket events and hands incoming messages to the parser
    private val listener = object : SocketListener() {
        override fun onClosed(code: Int, reason: String?) {
            // A close event with a null reason returns before logging.
            if (reason == null) {
                return
            }
            Logger.verbose("MsgComponent  onClosed", "-->${reason}  " + "code=$code")

        }

        override fun onClosing(code: Int, reason: String?) {
            if (reason == null) {
                return
            }
            Logger.verbose("MsgComponent  onClosing", "-->${reason}  " + "code=$code")

        }

        override fun onFailure(t: Throwable, response: Response?) {
            // A failure that arrives without a response returns here, so its throwable is not
            // logged.
            if (response == null) {
                return
            }
            Logger.verbose("MsgComponent  onFailure", "-->${t.message}")

        }

        override fun onMessage(text: String?) {
            if (text == null) {
                return
            }
            mMsgParser.parse(text)
            Logger.verbose("MsgComponent  onMessage", "-->${String(text.toByteArray(Charsets.UTF_8), Charsets.UTF_8)}")

        }

        override fun onBinaryMessage(bytes: ByteString?) {
            if (bytes == null) {
                return
            }
            // Binary frames are decoded as UTF-8 and go to the same parse call as text frames.
            mMsgParser.parse(bytes.utf8())
            Logger.verbose("MsgComponent  onMessage ByteString", "-->${bytes}")

        }

        override fun onOpen(response: Response?) {
            if (response == null) {
                return
            }
            Logger.verbose("MsgComponent  onOpen", "-->${response}")

            // Each time onOpen fires with a non-null response, the sender is reset first and then
            // asked to send from 0.
            mMsgSender.reset()
            mMsgSender.sendFrom(0)
        }

        override fun onReconnect() {
            Logger.verbose("MsgComponent  onReconnect", "-->${"onReconnect"}")

        }

    }

    private lateinit var mWsManager: WsManager

    private fun connect() {
        // The client is derived from the shared HttpRequests client, adding a 15-second ping
        // interval and retry on connection failure. Reconnect is also requested from the manager.
        val defaultWsManager = WsManager.Builder(activity.applicationContext)
            .client(
                HttpRequests.getInstance().client.newBuilder()
                    .pingInterval(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
            )
            .reconnect(true)
            .url(mWebUrl.buildUrl())
            .build()
        defaultWsManager.addListener(listener)
        defaultWsManager.start()
        mWsManager = defaultWsManager
    }

    private fun startConnection() {
        connect()
    }

    fun attach(msgSender: MsgSender, msgParser: MsgParser) {
        // Both fields are set before the connection starts, so callbacks from the new socket find
        // the sender and parser already assigned.
        this.mMsgSender = msgSender
        this.mMsgParser = msgParser
        startConnection()
    }

    fun getMsgParser(): MsgParser {
        return mMsgParser
    }

    fun getMsgSender(): MsgSender {
        return mMsgSender
    }

    fun getWsManager(): WsManager {
        return mWsManager
    }
}
