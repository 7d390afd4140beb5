// Stand-in for Umeng push (a push SDK, not served): it keeps the settings the app makes; no push
// service is registered.
package com.umeng.message

import android.content.Context

class PushAgent private constructor() {
    var isSmartEnabled = true
        private set

    fun setSmartEnable(enabled: Boolean) {
        isSmartEnabled = enabled
    }

    companion object {
        private val INSTANCE = PushAgent()
        var appKey: String? = null
            private set
        var channel: String? = null
            private set

        @JvmStatic
        fun getInstance(context: Context?): PushAgent = INSTANCE

        @JvmStatic
        fun setup(context: Context?, appKey: String?, channel: String?) {
            this.appKey = appKey
            this.channel = channel
        }
    }
}
