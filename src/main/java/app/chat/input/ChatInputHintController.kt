/*
 * Maps send-permission, service and room-state updates from the chat socket models onto the input
 * panel's enabled state and the edit text's hint. applySendMsgLimit and applyHighServiceInfo turn
 * their models into a numeric hint type for showHint, while onRoomInfoChanged both calls showHint
 * and can lock input for good. Once inputLocked is set, every later showHint call is ignored, so a
 * frozen teacher state wins over any limit update that arrives afterwards.
 */
package app.chat.input

import com.melterio.sdk.R
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.input.CEditText
import com.melterio.sdk.widget.input.CInputPanel

/**
 * IM 聊天页输入提示控制器
 *
 */
class ChatInputHintController(private val inputPanel: CInputPanel) {

    private val editText: CEditText = inputPanel.findViewById(R.id.et_content)
    /**
     * Set only by onRoomInfoChanged and never cleared here, so it lasts for this controller's
     * lifetime.
     */
    private var inputLocked = false


    /**
     * 处理发送权限限制信息
     */
    fun applySendMsgLimit(sendMsgLimitModel: SendMsgLimitModel) {
        // A limited model maps to type 0, which enables input with the trimmed server text as
        // hint; otherwise type 1 shows the remaining free count.
        showHint(
                if (sendMsgLimitModel.limit()) 0 else 1,
                sendMsgLimitModel.leftMsgCount,
                0L,
                sendMsgLimitModel.text?.trim()
        )
    }

    fun applyHighServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {
        showHint(3, 0, 0L, "")
    }

    /**
     * 区类型 显示不同的提示语
     */
    fun showHint(type: Int, leftCount: Int, closedSeconds: Long, msg: String?) {
        if (inputLocked) {
            return
        }
        when (type) {
            0 -> {
                inputPanel.setInputEnabled(true, null)
                editText.hint = msg
            }

            1 -> {
                // When leftCount is 0 input is only re-enabled and the hint is left alone;
                // otherwise, e.g. leftCount 3, the hint shows "3" and enabling is not touched.
                if (leftCount == 0) {
                    inputPanel.setInputEnabled(true, null)
                } else {
                    editText.hint = editText.context.getString(R.string.chat_chat_free_left_count,leftCount.toString())
                }
            }

            2 -> {
                inputPanel.setInputEnabled(true, null)
                editText.hint = msg
                
            }

            else -> {
                inputPanel.setInputEnabled(false, R.string.chat_ask_room_input_tip)
            }
        }
    }


    fun onRoomInfoChanged(model: RoomInfoModel?) {
        if (model == null) {
            return
        }
        if (model.isClose) {
            showHint(
                2,
                0,
                model.roomOpenSeconds,
                "老师关闭了咨询室"
            )
        }

        val fromUser = model.fromUser ?: return
        // Only the first recipient is checked; an empty toUsers list returns here.
        val toUser = model.toUsers.getOrNull(0) ?: return
        // This disable does not set inputLocked, so a later showHint call can enable input again.
        if (fromUser.isNormal && toUser.isTeacherEnable && toUser.teacherStatus != 2) {
            inputPanel.setInputEnabled(false, R.string.chat_ask_room_input_teacher_freeze_tip)
        }
        // Teacher status 2 or 0 freezes input and sets inputLocked, blocking every later showHint
        // call.
        if (toUser.teacherStatus == 2 || toUser.teacherStatus == 0) {
            inputLocked = true
            inputPanel.setInputFrozen(true, R.string.chat_ask_room_input_teacher_freeze_tip, false)
        }
    }
}
