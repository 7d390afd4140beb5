package bridge

import android.app.Activity

/** The host app's hold on the chats: whether its tasks are blocked, and whether it takes over opening a chat. */
interface TaskListener {
    val isBlocked: Boolean

    /** True when the host handles opening the chat with userId itself. */
    fun interceptChat(activity: Activity, userId: String): Boolean

    /** Takes a statistics event of the form "id|description". */
    fun onEvent(event: String)

    /** Whether the host shows its AI analysis entry (the conversation of that name) in the chat list. */
    val isShowEnter: Boolean get() = true
}
