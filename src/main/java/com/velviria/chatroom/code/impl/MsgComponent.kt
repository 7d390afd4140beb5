/*
 * Adapts a chat page to the host: each reset reinitialises the owned ChatPage, consult info goes
 * to the base handler and then to the page, and the message manager comes from the
 * ChatRoomViewModel scoped to the host's activity.
 */
package com.velviria.chatroom.code.impl

import androidx.activity.viewModels
import chatroom.ChatHost
import com.velviria.chatroom.base.impl.BasePage
import com.velviria.chatroom.code.ui.chat.ChatPage
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.tim.code.TIMMsgManager
import com.velviria.chatroom.util.ActionHandler

internal class MsgComponent(helper: ActionHandler) : ChatHost(helper) {

    /**
     * Created lazily on first access, so getMsgManager returns the same instance that other
     * components requesting ChatRoomViewModel from this activity receive.
     */
    private val viewModel by activity.viewModels<ChatRoomViewModel>()

    private val page: BasePage = ChatPage(helper)

    override fun reset() {
        super.reset()
        page.init()
    }

    override fun showConsultInfo(result: TeaConsultInfoResult?) {
        // A null result is still passed to both the base handler and the page.
        super.showConsultInfo(result)
        page.setConsultInfo(result)
    }

    override fun getPage(): BasePage = page

    override fun getMsgManager(): TIMMsgManager {
        return viewModel.msgManager
    }

    companion object
}
