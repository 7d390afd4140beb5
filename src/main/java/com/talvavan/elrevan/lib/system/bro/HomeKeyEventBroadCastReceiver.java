/*
 * Listens for the close-system-dialogs broadcast and uses its reason extra to log and toast when
 * the app leaves the foreground by the home key or the recent-apps key. The receiver handles its
 * own registration through the lifecycle. ON_CREATE registers it with the stored context and
 * ON_DESTROY unregisters it, so the owner must deliver both events for the registration to stay
 * balanced.
 */
package com.talvavan.elrevan.lib.system.bro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import oms.mmc.util.AppLogger;
import toast.ToastUtils;

/**
 * 监听Home键事件，随生命周期注册与注销
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver implements LifecycleObserver {
    public Context appContext;

    public HomeKeyEventBroadCastReceiver(Context context) {
        appContext = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        appContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        appContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Nothing happens for a broadcast with no reason extra, or with any reason other than
            // the two handled below.
            if (reason != null) {
                if (reason.equals("homekey")) {
                    // 短按Home键
                    AppLogger.log("homekey", "home键被点击");
                    ToastUtils.show(context, "应用已进入后台");
                } else if (reason.equals("recentapps")) {
                    // 长按Home键
                    AppLogger.log("homekey", "长按home键");
                    ToastUtils.show(context, "应用已进入后台");
                }
            }
        }
    }
}
