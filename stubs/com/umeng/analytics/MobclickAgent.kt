// Stand-in for Umeng's analytics event API (not served): it takes the events the app reports and
// sends nothing; with Umeng's log switch on (UMConfigure.setLogEnabled) it writes them to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure

object MobclickAgent {

    @JvmStatic
    @JvmOverloads
    fun onEvent(context: Context?, eventId: String?, label: String? = null) {
        if (UMConfigure.isLogEnabled) Log.d("MobclickAgent", if (label == null) "$eventId" else "$eventId: $label")
    }
}
