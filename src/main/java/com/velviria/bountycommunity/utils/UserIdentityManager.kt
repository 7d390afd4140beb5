package com.velviria.bountycommunity.utils

import app.resources.getResString
import com.velviria.chatroom.R

/**
 * The signed-in user's community roles: the primary and the secondary identity (0 none, 1 user,
 * 2 teacher), as the account reports them.
 */
class UserIdentityManager private constructor() {

    companion object {
        private val INSTANCE: UserIdentityManager by lazy { UserIdentityManager() }

        fun getInstance(): UserIdentityManager = INSTANCE
    }

    var primaryId = 0
    var secondaryId = 0

    /** Whether the community is used as a teacher (the identity chosen in BountyConfig: 0 asker, 1 teacher). */
    fun isTeacher(): Boolean = BountyConfig.getIdentity() == 1

    fun isUser(): Boolean = !isTeacher()

    /** An account marked for testing; nothing in the app marks one, so this stays false. */
    var test = false

    fun isTest(): Boolean = test

    /** Why a teacher can't be chatted with, by their consult service status (2: resting, else not opened). */
    fun getChatUnavailableTip(status: Int): String =
        getResString(if (status == 2) R.string.chat_tea_resting else R.string.chat_tea_unavailable)
}
