package oms.mmc.fortunetelling.independent.ziwei.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import analytics.EventLogger;

/**
 * Counts the first opening of a Zi Wei screen in each app version: the first call with a key
 * (e.g. "mingpan_list_setup2.0.6") logs the screen's event once; later calls do nothing.
 */
public final class StatsHelper {
    public static final String mingPanListEvent = "elrevan_mingpan_first_open";
    public static final String mingPanAnalysisEvent = "elrevan_mingpan_analysis_first_open";
    private static final String PREFS = "elrevan_stats";

    private StatsHelper() {
    }

    public static void record(Activity activity, FragmentManager fragmentManager, String key, String event) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply();
            EventLogger.onEvent(activity, event, key);
        }
    }
}
