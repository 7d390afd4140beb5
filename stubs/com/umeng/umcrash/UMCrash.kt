// Stand-in for Umeng's crash reporter (not served): it keeps the config the app gives; nothing is
// reported.
package com.umeng.umcrash

import android.os.Bundle

object UMCrash {
    var config: Bundle? = null
        private set

    @JvmStatic
    fun initConfig(bundle: Bundle?) {
        config = bundle
    }
}
