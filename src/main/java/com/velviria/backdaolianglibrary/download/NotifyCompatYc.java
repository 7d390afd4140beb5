/*
 * Registers an Android 8.0+ notification channel for downloads and builds a basic ongoing
 * notification. setONotifyChannel creates a low-importance channel with lights and vibration off
 * and optionally binds a builder to it. getNotification builds a notification with the app icon on
 * a given channel id.
 */
package com.velviria.backdaolianglibrary.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import oms.mmc.util.AppLogger;

public class NotifyCompatYc {
    //安卓 8.0 通知channel标识
    public static final String DOWN_CHANNEL_ID = "com.oms.download";
    public static final String DOWN_CHANNEL_NAME = "系统下载";

    /**
     * 8.0以上的通知channel
     */
    public static void setONotifyChannel(NotificationManager mNotificationManager, NotificationCompat.Builder builder, String channelId, String channelName) {
        // Empty ids or names are only logged; the method still goes on with them.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            AppLogger.log("NotifyCompatYc:  " + "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
        }
        // Notification channels exist only from API 26, so on older versions the manager and
        // builder are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW);
            channel.canBypassDnd();
            channel.canShowBadge();
            channel.enableLights(false);//闪光
            channel.enableVibration(false);
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            // A null manager skips registration, but a non-null builder still gets the channel id.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
            if (builder != null) {
                builder.setChannelId(channelId);
            }
        }
    }

    /**
     * Registers the channel without binding any builder.
     */
    public static void setONotifyChannel(NotificationManager mNotificationManager, String channelId, String channelName) {
        setONotifyChannel(mNotificationManager, null, channelId, channelName);
    }

    /**
     * Uses the channel id as given; on 8.0+ that channel must already be registered, for example
     * through setONotifyChannel, or the notification is not shown. Priority 1 is
     * NotificationCompat.PRIORITY_HIGH.
     */
    public static Notification getNotification(Context mContext, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setOngoing(true)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setPriority(1)
                .setCategory("service");
        return builder.build();
    }
}
