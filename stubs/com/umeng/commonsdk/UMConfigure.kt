// Stand-in for Umeng's common SDK (analytics, not served): it keeps the settings the app makes; no data
// is collected or sent.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var isLogEnabled = false
        private set
    var isIccidCollectionEnabled = true
        private set
    var appKey: String? = null
        private set
    var channel: String? = null
        private set

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        isLogEnabled = enabled
    }

    @JvmStatic
    fun enableIccidCollection(enabled: Boolean) {
        isIccidCollectionEnabled = enabled
    }

    @JvmStatic
    fun preInit(context: Context?, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
    }
}
