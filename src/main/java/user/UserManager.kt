package user

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import appcontext.AppContextProvider
import com.google.gson.Gson
import com.velviria.talvavan.login.core.SytaRexType
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.velviria.talvavan.login.http.TokenModel
import loginmanager.LoginService
import loginmanager.SignInStandIn
import oms.mmc.util.DeviceId
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in account: login state, token, user id and info, kept across runs, and the login
 * callbacks. Every change of state is also broadcast as "mmc.talvavan.login.action" to this
 * package, with "talvavan_login_type" 1 (signed in), 2 (signed out) or 3 (info updated).
 */
class UserManager private constructor() {

    companion object {
        const val ACTION_LOGIN = "mmc.talvavan.login.action"
        const val EXTRA_PACKAGE = "talvavan_login_pkg"
        const val EXTRA_TYPE = "talvavan_login_type"
        const val TYPE_LOGIN = 1
        const val TYPE_LOGOUT = 2
        const val TYPE_UPDATE = 3

        private const val PREFS = "user_manager"
        private const val KEY_USER = "user_info"
        private const val KEY_TOKEN = "token"

        private val INSTANCE by lazy { UserManager() }

        @JvmStatic
        fun getInstance(): UserManager = INSTANCE
    }

    /** Told whether the user is signed in after each change of login state. */
    fun interface LoginCallback {
        fun onLoginStateChanged(isLogin: Boolean)
    }

    /** The result of an asynchronous account call. */
    fun interface Callback {
        fun onResult(success: Boolean)
    }

    private val gson = Gson()
    private val callbacks = CopyOnWriteArrayList<LoginCallback>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var loaded = false
    private var loginService: LoginService = SignInStandIn()

    var userInfo: TalvavanUserInFo? = null
        private set
        get() {
            load()
            return field
        }

    var tokenModel: TokenModel? = null
        private set
        get() {
            load()
            return field
        }

    val isLogin: Boolean
        get() = !userInfo?.userId.isNullOrEmpty()

    /** The signed-in user's id, or "" when signed out. */
    val userId: String
        get() = userInfo?.userId.orEmpty()

    /** The ad timing of the user's state, sent with banner requests: signed in or not. */
    val currentTiming: String
        get() = if (isLogin) "login" else "unlogin"

    /** The access token, or "" when there is none. */
    val token: String
        get() = tokenModel?.accessToken.orEmpty()

    /** Restores the account saved by an earlier run. */
    fun init(application: Application, debug: Boolean) {
        load()
    }

    /** Sets up the login SDK's screens (a stand-in in this build). */
    fun initLoginSdk(application: Application) {
        loginService = SignInStandIn()
    }

    fun getLoginService(): LoginService = loginService

    /** This device's id, as the servers know it. */
    fun getDeviceId(): String = DeviceId.getDeviceId(AppContextProvider.instance.context)

    /** The one-key login flow the login screens run; PlatformInitializer configures UVERIFY. */
    fun getType(): SytaRexType = SytaRexType.UVERIFY

    fun addLoginCallback(callback: LoginCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun isTokenExpired(): Boolean {
        val expiresAt = tokenModel?.expiresAt ?: return false
        return expiresAt > 0 && expiresAt * 1000 <= System.currentTimeMillis()
    }

    /**
     * Stores what the login server returned: [json] is its "data" object, holding the account
     * fields of [userInfo] and, after a sign-in, the token fields.
     */
    fun saveLoginInfo(context: Context, json: String, userInfo: TalvavanUserInFo) {
        val wasLogin = isLogin
        val token = try {
            gson.fromJson(json, TokenModel::class.java)
        } catch (e: Exception) {
            null
        }
        val editor = prefs(context).edit().putString(KEY_USER, gson.toJson(userInfo))
        if (!token?.accessToken.isNullOrEmpty()) {
            tokenModel = token
            editor.putString(KEY_TOKEN, json)
        }
        editor.apply()
        this.userInfo = userInfo
        notifyChanged(context, if (wasLogin) TYPE_UPDATE else TYPE_LOGIN)
    }

    /**
     * Asks the login server for a new access token. The sign-in service is not part of this build,
     * so the token is kept and [callback] hears false.
     */
    fun refreshToken(context: Context, callback: Callback) {
        callback.onResult(false)
    }

    fun logout(context: Context) {
        val wasLogin = isLogin
        prefs(context).edit().clear().apply()
        userInfo = null
        tokenModel = null
        if (wasLogin) notifyChanged(context, TYPE_LOGOUT)
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Synchronized
    private fun load() {
        if (loaded) return
        loaded = true
        val prefs = prefs(AppContextProvider.instance.context)
        userInfo = prefs.getString(KEY_USER, null)?.let { gson.fromJson(it, TalvavanUserInFo::class.java) }
        tokenModel = prefs.getString(KEY_TOKEN, null)?.let { gson.fromJson(it, TokenModel::class.java) }
    }

    private fun notifyChanged(context: Context, type: Int) {
        val app = context.applicationContext
        val login = isLogin
        val notify = {
            callbacks.forEach { it.onLoginStateChanged(login) }
            app.sendBroadcast(
                Intent(ACTION_LOGIN).setPackage(app.packageName)
                    .putExtra(EXTRA_PACKAGE, app.packageName)
                    .putExtra(EXTRA_TYPE, type)
            )
        }
        if (Looper.myLooper() == Looper.getMainLooper()) notify() else mainHandler.post(notify)
    }
}
