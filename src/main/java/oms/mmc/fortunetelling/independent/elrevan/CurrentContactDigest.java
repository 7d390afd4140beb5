package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The contact the daily fortune reminder is about (its digest), chosen on the reminder setting
 * screen; kept in the default preferences under the key the screen reads.
 */
public final class CurrentContactDigest {
    private static final String KEY = "yuncheng_notify_person_id_new";

    private CurrentContactDigest() {
    }

    public static void save(Context context, String digest) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, digest).apply();
    }

    /** The chosen digest, or null. */
    public static String load(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
    }
}
