/*
 * Implements the AI chat entry by reading a remote config flag, recording task completions in a
 * shared cache, and opening the AI page for one specific user id. Each method hands off to a
 * singleton and keeps no state of its own.
 */
package app.home.nav

import android.content.Context
import app.aichat.AiChatEntry
import app.home.promo.GoldenTaskCache
import remoteconfig.RemoteConfig
import com.wz.platform.home.util.HomeIntentHelper

/**
 * AI 聊天入口实现。
 */
class AiChatEntryHandler : AiChatEntry {

    /**
     * Open only when the remote value is exactly "true"; the default passed is "false", so any
     * other value counts as closed.
     */
    override fun isAiChatOpen(): Boolean {
        return "true" == RemoteConfig.getInstance().getString("key_is_open_ai_chat", "false")
    }

    override fun trackFirstAsk() {
        GoldenTaskCache.getInstance().markTaskFinished("first_ask")
    }

    override fun trackEntryEvent(type: String) {
        // The type argument is ignored, so every entry event marks the same task.
        GoldenTaskCache.getInstance().markTaskFinished("everyday_teacher_evaluate")
    }

    override fun launchForUser(context: Context, userId: String): Boolean {
        // Returns true only when this id was handled here, letting the caller handle every other
        // id itself.
        if ("wanzong_ai_psychology_analysis" == userId) {
            HomeIntentHelper.goAiXiaoyi(context)
            return true
        }
        return false
    }
}
