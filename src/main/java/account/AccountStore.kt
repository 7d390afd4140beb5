package account

import android.content.Context

/** The signed-in account as kept for the app's other processes: login flag, user id, token, VIP. */
class AccountStore private constructor(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun setLogin(login: Boolean) = prefs.edit().putBoolean(KEY_LOGIN, login).apply()

    fun setUserId(userId: String?) = prefs.edit().putString(KEY_USER_ID, userId).apply()

    fun setToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    fun setVip(vip: Boolean) = prefs.edit().putBoolean(KEY_VIP, vip).apply()

    companion object {
        private const val PREFS = "account_store"
        private const val KEY_LOGIN = "is_login"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_TOKEN = "token"
        private const val KEY_VIP = "is_vip"

        @Volatile
        private var instance: AccountStore? = null

        @JvmStatic
        fun getInstance(context: Context): AccountStore =
            instance ?: synchronized(this) { instance ?: AccountStore(context).also { instance = it } }
    }
}
