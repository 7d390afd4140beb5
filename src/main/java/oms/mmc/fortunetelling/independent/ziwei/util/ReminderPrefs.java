package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * What the daily fortune reminder remembers, in the default preferences: when it last looked
 * (the reminder setting screen sets "last_notify_time" back to -1 when the time changes), and for
 * each stage of a kind of reminder ("nouser", "nopay", "payed") when it started and which stages
 * have gone out.
 */
public final class ReminderPrefs {
    private static final String KEY_LAST = "last_notify_time";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ReminderPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** When the reminder last looked, or -1. */
    public static long getLastRemindTime(Context context) {
        return prefs(context).getLong(KEY_LAST, -1);
    }

    public static void updateLastRemindTime(Context context) {
        prefs(context).edit().putLong(KEY_LAST, System.currentTimeMillis()).apply();
    }

    /** Whole days since the kind of reminder was last staged, 0 if it never was. */
    public static int getRemindDays(Context context, String tag) {
        long time = prefs(context).getLong("remind_time_" + tag, -1);
        return time == -1 ? 0 : (int) ((System.currentTimeMillis() - time) / DAY);
    }

    public static void saveRemindTime(Context context, String tag, long time) {
        prefs(context).edit().putLong("remind_time_" + tag, time).apply();
    }

    public static boolean isReminded(Context context, String key) {
        return prefs(context).getBoolean("reminded_" + key, false);
    }

    public static void markReminded(Context context, String key) {
        prefs(context).edit().putBoolean("reminded_" + key, true).apply();
    }
}
