package chatroom

import com.velviria.chatroom.base.impl.BaseChatComponent
import com.velviria.chatroom.util.ActionHandler

/**
 * 用于占位的 Page
 */
abstract class ChatPlaceholderPage(
    helper: ActionHandler
) : BaseChatComponent(helper) {
}
