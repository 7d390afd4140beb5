/*
 * Lifecycle observer that listens for login broadcasts and passes their login type to a callback.
 * A broadcast is acted on only when it names this app's package. The receiver is registered in
 * onResume and unregistered in onDestroy, and a flag records whether it was registered.
 */
package com.wz.platform.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import oms.mmc.util.registerReceiverCompat

class LoginActionReceiver(
    private val context: Context,
    callback: (Int) -> Unit
) : DefaultLifecycleObserver {

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            //判断Action
            if ("mmc.talvavan.login.action" == intent.action) {
                //判断包名
                val pkg = intent.getStringExtra("talvavan_login_pkg")
                // Broadcasts with a missing or different package are ignored. A broadcast without
                // a login type reaches the callback as 0.
                if (!TextUtils.isEmpty(pkg) && pkg == context.packageName) {
                    //判断LoginType
                    val loginType = intent.getIntExtra(
                        "talvavan_login_type",
                        0
                    )
                    callback(loginType)
                }
            }
        }
    }

    private var registered = false

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The flag is set here so that onDestroy knows there is a registration to remove.
        registered = true
        registerReceiverCompat(context, receiver, IntentFilter("mmc.talvavan.login.action"))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // When onResume never ran, this check keeps onDestroy from unregistering a receiver that
        // was never registered.
        if (registered) {
            registered = false
            receiver?.let { context.unregisterReceiver(it) }
        }
    }
}
