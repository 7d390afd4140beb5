/*
 * Keeps the login token and uid in PrefsStore. Logged in means both are non-empty, so clearLogin's
 * empty strings read as logged out.
 */
package app.util

import android.text.TextUtils

object LoginStore {
    fun getToken() = PrefsStore.getString2("login_token")

    fun getUid() = PrefsStore.getString2("login_uid")

    fun setToken(token: String) {
        PrefsStore.putString("login_token", token)
    }

    fun setUid(uid: String) {
        PrefsStore.putString("login_uid", uid)
    }

    fun isLoggedIn() = !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUid())

    fun clearLogin() {
        setToken("")
        setUid("")
    }
}
