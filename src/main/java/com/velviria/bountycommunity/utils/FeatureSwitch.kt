package com.velviria.bountycommunity.utils

import remoteconfig.RemoteConfig

/**
 * The bounty community's switches in the online configuration ("1" on), off until the server turns
 * them on: the bounty questions in the chat room (the "question history" entry of its more-panel,
 * the asked question shown when a chat is opened from a question).
 */
object FeatureSwitch {

    fun isEnabled(): Boolean = RemoteConfig.getInstance().getString("bounty_community_switch", "0") == "1"

    fun isOpenHistoryBountyFunc(): Boolean =
        isEnabled() && RemoteConfig.getInstance().getString("bounty_history_question_switch", "0") == "1"
}
