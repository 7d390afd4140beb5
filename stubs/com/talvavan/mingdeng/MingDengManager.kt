// Stand-in for the MingDeng (lamp) SDK's entry point (not served): the SDK's lamp pages come from its
// own server, which can't be had here; opening them shows the SDK's empty page.
package com.talvavan.mingdeng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class MingDengManager private constructor() {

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
