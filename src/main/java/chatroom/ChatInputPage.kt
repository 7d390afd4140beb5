/*
 * Abstract chat component for text input: subclasses send a string, report back through a string
 * callback, and clear the input.
 */
package chatroom

import com.velviria.chatroom.base.impl.BaseChatComponent
import com.velviria.chatroom.util.ActionHandler

abstract class ChatInputPage(
    helper: ActionHandler
) : BaseChatComponent(helper) {

    abstract fun sendText(s: String, call: (String) -> Unit)
    abstract fun clearInput()

}
