// Stand-in for the in-house push SDK's manager (vendor and Umeng push; not served): it keeps the
// vendor configs, the package it is started for and the message handler the app sets; no push
// service is registered and no message arrives.
package app.push

import android.content.Context
import app.push.config.PushConfig

class PushManager private constructor() {
    val vendorConfigs = mutableListOf<PushConfig>()
    var packageName: String? = null; private set
    var messageHandler: Any? = null; private set

    fun addVendorConfig(context: Context?, config: PushConfig) { vendorConfigs.add(config) }
    fun initPush(context: Context?, packageName: String?) { this.packageName = packageName }
    fun setMessageHandler(handler: Any?) { messageHandler = handler }

    companion object {
        private val INSTANCE = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = INSTANCE
    }
}
