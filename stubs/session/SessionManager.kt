// Stand-in for the in-house login SDK's session store (a sign-in SDK, not rebuilt). The stand-in keeps
// the signed-in account in the app's user.UserManager only, so it holds no session of its own to clear.
package session

class SessionManager private constructor() {
    fun clear() = Unit

    companion object {
        private val INSTANCE = SessionManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
