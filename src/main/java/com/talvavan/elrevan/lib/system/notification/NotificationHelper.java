package com.talvavan.elrevan.lib.system.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notifications of the legacy Zi Wei screens on Android O and later, where each one goes out on a
 * channel.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** An empty notification on the channel, for the caller to fill. */
    public static Notification buildNotification(Context context, String channelId) {
        return new Notification.Builder(context, channelId).build();
    }

    /** Makes the channel if it is not there yet (before Android O there are none). */
    public static void createChannel(NotificationManager manager, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
