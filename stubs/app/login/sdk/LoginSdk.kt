// Stand-in for the in-house sign-in SDK's manager (a sign-in SDK, not rebuilt; the login state itself
// is user.UserManager's): it keeps the configuration the app starts it with (login type, product,
// channel, the handler of its login pages); no sign-in service is reached.
package app.login.sdk

import android.app.Application

class LoginSdk private constructor() {

    var config: SytaRexConfig = SytaRexConfig()
        private set
    var isInitialized = false
        private set

    fun setConfig(config: SytaRexConfig) {
        this.config = config
    }

    fun init(application: Application) {
        isInitialized = true
    }

    companion object {
        private val INSTANCE = LoginSdk()

        @JvmStatic
        fun getInstance(): LoginSdk = INSTANCE
    }
}
