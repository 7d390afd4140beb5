/*
 * Listens for a login broadcast while its lifecycle owner is active and passes the login type to
 * the callback. onResume registers the receiver once, guarded by isRegistered, and onDestroy
 * clears the flag and unregisters it. Intents are dropped unless their package extra equals this
 * app's package name.
 */
package com.wz.platform.pay.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LoginBroReceiver(private val context: Context, callback: (type: Int) -> Unit) :
    DefaultLifecycleObserver {
    private var isRegistered = false
    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            // -1 means no callback fires, so an intent with any other action is ignored.
            var type = -1
            if (intent.action == "mmc.talvavan.login.action") {
                val pkg = intent.getStringExtra("talvavan_login_pkg")
                // Only handle broadcasts addressed to this app
                if (!TextUtils.isEmpty(pkg) && pkg == context.packageName) {
                    // A missing type extra yields 0, which still reaches the callback.
                    type = intent.getIntExtra("talvavan_login_type", 0)
                } else {
                    return
                }
            }
            if (type != -1) {
                callback(type)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isRegistered) {
            isRegistered = false
            receiver?.let { context.unregisterReceiver(it) }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Repeated resumes return here, so the same receiver is never registered twice.
        if (isRegistered) {
            return
        }
        isRegistered = true
        val filter = IntentFilter("mmc.talvavan.login.action")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
