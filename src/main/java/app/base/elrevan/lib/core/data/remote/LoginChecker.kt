package app.base.elrevan.lib.core.data.remote

import user.UserManager

/** Tells a caller whether a user is signed in (the app's [UserManager]). */
object LoginChecker {
    fun checkLogin(callback: (Boolean) -> Unit) {
        callback(UserManager.getInstance().isLogin)
    }
}
