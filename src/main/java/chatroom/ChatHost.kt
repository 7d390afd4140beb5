/*
 * Abstract chat component that must hand out a TIMMsgManager and a BasePage, built on an
 * ActionHandler passed to BaseChatComponent.
 */
package chatroom

import com.velviria.chatroom.base.impl.BaseChatComponent
import com.velviria.chatroom.base.impl.BasePage
import com.velviria.chatroom.tim.code.TIMMsgManager
import com.velviria.chatroom.util.ActionHandler

abstract class ChatHost(
    helper: ActionHandler
) : BaseChatComponent(helper) {

    abstract fun getMsgManager(): TIMMsgManager
    abstract fun getPage(): BasePage
}
