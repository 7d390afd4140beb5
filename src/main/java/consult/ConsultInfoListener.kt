package consult

import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult

/**
 * A chat-room part that follows the consult: reset when the room is set up, shown the teacher and
 * consult info each time it is loaded.
 */
interface ConsultInfoListener {
    fun reset()
    fun showConsultInfo(result: TeaConsultInfoResult?)
}
