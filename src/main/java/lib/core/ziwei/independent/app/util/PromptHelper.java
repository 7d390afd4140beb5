package lib.core.ziwei.independent.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/**
 * The legacy mine tab's one-time prompts: the thanks shown once the user is back from rating the
 * app, and the notice of the marriage reading shown before they leave.
 */
public final class PromptHelper {
    private static final String PREFS = "elrevan_mine_prompt";

    private PromptHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the thanks went out already. */
    public static boolean hasPrompted(Context context) {
        return prefs(context).getBoolean("prompted", false);
    }

    /** Whether the user left to rate the app, so that the thanks is due. */
    public static boolean shouldPrompt(Context context) {
        return prefs(context).getBoolean("noticed", false);
    }

    public static void recordPrompt(Context context) {
        prefs(context).edit().putBoolean("prompted", true).apply();
    }

    public static boolean isPromptShown(Context context) {
        return prefs(context).getBoolean("shown", false);
    }

    public static void showPrompt(Activity activity, boolean cancelable) {
        prefs(activity).edit().putBoolean("shown", true).apply();
        new AlertDialog.Builder(activity).setMessage(R.string.elrevan_mine_prompt_thanks)
                .setCancelable(cancelable).setPositiveButton(R.string.elrevan_guide_ok, null).show();
    }

    /** The notice goes out once. */
    public static boolean isPromptDisabled(Context context) {
        return prefs(context).getBoolean("noticed", false);
    }

    public static void showNotice(Activity activity) {
        prefs(activity).edit().putBoolean("noticed", true).apply();
        new AlertDialog.Builder(activity).setMessage(R.string.elrevan_mine_marriage_notice)
                .setPositiveButton(R.string.elrevan_guide_ok, null).show();
    }
}
