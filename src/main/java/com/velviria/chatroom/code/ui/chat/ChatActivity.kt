package com.velviria.chatroom.code.ui.chat

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import chatroom.ChatRefreshPage
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.chatroom.R
import com.velviria.chatroom.code.impl.BottomComponent
import com.velviria.chatroom.code.impl.MsgComponent
import com.velviria.chatroom.code.impl.TeacherInfoComponent
import com.velviria.chatroom.code.impl.TopComponent
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.util.ActionHandler

/**
 * The chat room with a teacher (extra CONSULT_UID: the other side): top bar, the teacher's stats,
 * the messages and the input bar, each a component sharing the room's view model. The teacher and
 * consult info is loaded on open and again when a message changes it (free chats left, a consult
 * begun or ended); each load is shown by every component. With no free chats left, a tap on the
 * locked input opens the teacher's services to order one.
 */
@Route(path = "/chatroom/chat")
class ChatActivity : AppCompatActivity() {

    private val viewModel: ChatRoomViewModel by viewModels()
    private lateinit var helper: ActionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_room_activity_chat)
        viewModel.attachUserId(intent.getStringExtra("CONSULT_UID"))
        viewModel.flowActive = intent.getBooleanExtra("is_chat_tools_mode", false)

        helper = ActionHandler(findViewById(R.id.vChatRoomRoot), this)
        helper.addComponent(TopComponent(helper))
        helper.addComponent(TeacherInfoComponent(helper))
        helper.addComponent(MsgComponent(helper))
        helper.addComponent(BottomComponent(helper))
        helper.setLimitHandler(object : ActionHandler.LimitHandler {
            override fun onLimit() {
                helper.components().filterIsInstance<ChatRefreshPage>().forEach { it.refresh() }
            }
        })
        for (component in helper.components()) {
            component.reset()
            component.initView()
        }
        viewModel.teacherInfo.observe(this) { info ->
            for (component in helper.components()) component.showConsultInfo(info)
        }
        reload()
    }

    /** Loads the teacher and consult info again. */
    fun reload() {
        viewModel.getTeacherInfo()
    }
}
