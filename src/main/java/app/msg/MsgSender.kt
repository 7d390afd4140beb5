package app.msg

import com.google.gson.Gson
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.model.wss.WssRequestModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType

/**
 * Sends the chat's commands over the room's socket (through the page): bind, history pages,
 * messages, voice played, orders, heartbeat. Until the connection is bound, everything but the bind
 * waits and goes out right after it.
 */
class MsgSender(
    private val msgHost: BasePage,
    private val roomId: String,
    private val fromUid: String
) {
    private val gson = Gson()
    private val waiting = ArrayList<String>()
    private var bound = false

    /** A new connection: not bound yet. */
    fun reset() {
        bound = false
    }

    /** Binds this end to the room and asks for the history from prevId (0: the latest). */
    fun sendFrom(prevId: Int) {
        msgHost.sendText(frame(WssCommandType.BIND_ROOM, null))
        bound = true
        loadMore(prevId)
        val queued = ArrayList(waiting)
        waiting.clear()
        queued.forEach { msgHost.sendText(it) }
    }

    /** The history page before prevId. */
    fun loadMore(prevId: Int) {
        send(WssCommandType.MSG_LIST, mapOf("prev_id" to prevId))
    }

    fun sendText(text: String) {
        send(WssCommandType.SEND_MSG, mapOf("msg_type" to MsgType.TEXT.code, "content" to text))
    }

    fun sendImage(imageUrl: String, thumbUrl: String, imageId: String, thumbWidth: Int, thumbHeight: Int) {
        val img = mapOf(
            "image_id" to imageId, "image_url" to imageUrl, "thumb_url" to thumbUrl,
            "thumb_width" to thumbWidth, "thumb_height" to thumbHeight
        )
        send(WssCommandType.SEND_MSG, mapOf("msg_type" to MsgType.IMAGE.code, "img" to img))
    }

    /** Binds a paid order (BindOrderTypeEnum's code) to the room. */
    fun sendRewardOrder(orderId: String, type: Int) {
        send(WssCommandType.ORDER, mapOf("order_id" to orderId, "type" to type))
    }

    /** The voice message id has been played. */
    fun playVoice(id: String) {
        send(WssCommandType.VOICE_COMPLETE, mapOf("id" to id))
    }

    fun heartbeat() {
        send(WssCommandType.HEART_BEAT, null)
    }

    private fun send(type: WssCommandType, data: Any?) {
        val text = frame(type, data)
        if (bound) msgHost.sendText(text) else waiting.add(text)
    }

    private fun frame(type: WssCommandType, data: Any?): String =
        gson.toJson(WssRequestModel(type.code, roomId, fromUid, data))
}
