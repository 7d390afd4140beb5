// Stand-in for the push SDK's start-up builder (ab.PushBuilder; vendor push, not served): keeps the
// settings the app gives it (hosts, keys, the jump callbacks a tapped notification would use); no push
// service is reached and no notification arrives.
package ab

import android.app.Application
import callbacks.JumpCallbacks

class PushBuilder private constructor(val application: Application) {
    val settings = LinkedHashMap<String, Any?>()
    var jumpCallbacks: JumpCallbacks? = null
        private set

    fun setDebug(debug: Boolean) = apply { settings["debug"] = debug }
    fun setServerHost(host: String?) = apply { settings["serverHost"] = host }
    fun setBuildTag(tag: String?) = apply { settings["buildTag"] = tag }
    fun setAppKey(key: String?) = apply { settings["appKey"] = key }
    fun setAppSecret(secret: String?) = apply { settings["appSecret"] = secret }
    fun setProductType(type: String?) = apply { settings["productType"] = type }
    fun setTestEnv(testEnv: Boolean) = apply { settings["testEnv"] = testEnv }
    fun setAutoInit(autoInit: Boolean) = apply { settings["autoInit"] = autoInit }
    fun setShowNotification(show: Boolean) = apply { settings["showNotification"] = show }
    fun setJumpCallbacks(callbacks: JumpCallbacks?) = apply { jumpCallbacks = callbacks }
    fun setAppId(appId: String?) = apply { settings["appId"] = appId }
    fun setProtocol(protocol: String?) = apply { settings["protocol"] = protocol }

    companion object {
        /** The builder of the running app; the last one made. */
        @JvmStatic
        var current: PushBuilder? = null
            private set

        @JvmStatic
        fun with(application: Application): PushBuilder = PushBuilder(application).also { current = it }
    }
}
