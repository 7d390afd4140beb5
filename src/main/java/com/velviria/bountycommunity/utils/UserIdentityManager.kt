package com.velviria.bountycommunity.utils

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
}
