package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** The "new" badge of a settings row: shown until the row is tapped. */
public final class NewTipHelper {
    private NewTipHelper() {
    }

    public static boolean shouldShowNew(Context context, String timeKey, String clickKey) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(clickKey, false);
    }

    /** Marks the row tapped, and when. */
    public static void markClicked(Context context, String timeKey, String clickKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(clickKey, true).putLong(timeKey, System.currentTimeMillis()).apply();
    }
}
