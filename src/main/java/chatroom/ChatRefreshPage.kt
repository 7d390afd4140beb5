/*
 * Abstract chat component whose subclasses supply a refresh action.
 */
package chatroom

import com.velviria.chatroom.base.impl.BaseChatComponent
import com.velviria.chatroom.util.ActionHandler

abstract class ChatRefreshPage(helper: ActionHandler) : BaseChatComponent(helper) {

    abstract fun refresh()

}
