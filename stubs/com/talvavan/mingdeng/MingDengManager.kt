// Stand-in for the MingDeng (lamp) SDK's entry point (not served): the SDK's lamp pages come from its
// own server, which can't be had here; opening them shows the SDK's empty page. The settings and the
// host's callbacks the app gives at start are kept; login and the lamp status only note the user.
package com.talvavan.mingdeng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class MingDengManager private constructor() {
    val settings = LinkedHashMap<String, Any?>()
    var callbacks: MingDengSdk.ActionCallbacks? = null
        private set
    /** Whether the signed-in user holds a lamp (synced from the coupon server). */
    var hasMingdeng = false
        private set
    var loggedIn = false
        private set

    fun setChannelId(id: String?) { settings["channelId"] = id }
    fun setDebug(debug: Boolean) { settings["debug"] = debug }
    fun setTestEnv(testEnv: Boolean) { settings["testEnv"] = testEnv }
    fun setShowTitleBar(show: Boolean) { settings["showTitleBar"] = show }
    fun setAppName(name: String?) { settings["appName"] = name }
    fun setLogEnabled(enabled: Boolean) { settings["logEnabled"] = enabled }
    fun setAppSecret(secret: String?) { settings["appSecret"] = secret }
    fun setCallbacks(callbacks: MingDengSdk.ActionCallbacks?) { this.callbacks = callbacks }
    fun setHasMingdeng(has: Boolean) { hasMingdeng = has }
    fun login(activity: Activity) { loggedIn = true }

    fun openMingDeng(activity: Activity) {
        activity.startActivity(Intent(activity, MingDengActivity::class.java))
    }

    companion object {
        private val INSTANCE = MingDengManager()

        @JvmStatic
        fun getInstance(): MingDengManager = INSTANCE
    }
}

/** The SDK's lamp page: its lamps can't be loaded here, so it says so. */
class MingDengActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "明灯服务暂不可用" })
    }
}
