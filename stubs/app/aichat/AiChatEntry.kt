// Stand-in for the AI chat SDK's entry interface (app.aichat, not served): the host app hands the SDK
// an implementation (app.home.nav.AiChatEntryHandler) that says whether the chat is open, records the
// SDK's events as the app's tasks and opens the app's own page for a chat user the SDK can't serve.
// The SDK itself is not rebuilt here.
package app.aichat

import android.content.Context

interface AiChatEntry {
    fun isAiChatOpen(): Boolean

    fun trackFirstAsk()

    fun trackEntryEvent(type: String)

    /** True when the app opened its own page for [userId]. */
    fun launchForUser(context: Context, userId: String): Boolean
}
