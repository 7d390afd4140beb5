package oms.mmc.fortunetelling.independent.ziwei.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/**
 * The one-time guides of the legacy chart screens: a guide shows the first time its key is met
 * (or whenever it is forced) and is then remembered as seen.
 */
public final class GuideDialogHelper {
    /** How to read the natal chart. */
    public static final int MINGPAN_GUIDE = 0;
    /** How the chart analysis' pages are laid out. */
    public static final int ANALYSIS_SETUP = 1;

    private GuideDialogHelper() {
    }

    /** @return whether the guide is shown */
    public static boolean showGuide(Activity activity, FragmentManager fragmentManager, String key, int type, boolean force) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!force && prefs.getBoolean("guide_" + key, false)) {
            return false;
        }
        prefs.edit().putBoolean("guide_" + key, true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(type == MINGPAN_GUIDE ? R.string.elrevan_guide_mingpan : R.string.elrevan_guide_analysis_setup)
                .setPositiveButton(R.string.elrevan_guide_ok, null)
                .show();
        return true;
    }
}
