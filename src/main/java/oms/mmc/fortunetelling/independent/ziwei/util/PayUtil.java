package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import java.util.Map;

/**
 * Ads of the Zi Wei screens are hidden once anything has been paid for.
 */
public final class PayUtil {
    private static final String PREFS_UNLOCKED = "elrevan_pay_unlocked";

    private PayUtil() {
    }

    public static boolean isAdHidden(Context context) {
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS_UNLOCKED, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }
}
