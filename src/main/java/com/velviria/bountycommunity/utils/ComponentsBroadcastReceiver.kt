/*
 * Listens for the login broadcast on behalf of a lifecycle owner, registering on resume and
 * unregistering on destroy. It forwards the login type to the callback only for broadcasts whose
 * package extra equals this app's package name.
 */
package com.velviria.bountycommunity.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import oms.mmc.util.registerReceiverCompat

class ComponentsBroadcastReceiver(private var context: Context, callback: (Int) -> Unit) : DefaultLifecycleObserver {

    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return

            val loginPackage = intent.getStringExtra("talvavan_login_pkg")
            // Broadcasts naming another package, or naming none, are dropped without calling back.
            if (!TextUtils.isEmpty(loginPackage)) {
                if (loginPackage == context.packageName) {
                    // The login type defaults to 0 when the extra is missing.
                    val loginType = intent.getIntExtra("talvavan_login_type", 0)
                    callback(loginType)
                }
            }
        }
    }

    /**
     * 是否注册广播
     */
    private var registered = false

    override fun onDestroy(owner: LifecycleOwner) {
        // The flag keeps onDestroy from unregistering when no registration has happened since the
        // last destroy.
        if (registered) {
            registered = false
            val receiver = this.receiver
            if (receiver != null) {
                context.unregisterReceiver(receiver)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        registered = true
        registerReceiverCompat(context, receiver, IntentFilter("mmc.talvavan.login.action"))
    }

}
