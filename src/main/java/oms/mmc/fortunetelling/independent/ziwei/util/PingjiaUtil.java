package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reward for rating the app in its store: while the user is away rating, the screen waits
 * for the result. A rating can only be confirmed by the store, which is not part of this build,
 * so no rating counts as done and no reward is given.
 */
public final class PingjiaUtil {
    private static final String PREFS = "elrevan_pingjia";

    private PingjiaUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isRewarded(Context context) {
        return prefs(context).getBoolean("rewarded", false);
    }

    public static boolean isWaitingForResult(Context context) {
        return prefs(context).getBoolean("waiting", false);
    }

    public static void setWaitingForResult(Context context, boolean waiting) {
        prefs(context).edit().putBoolean("waiting", waiting).apply();
    }

    /** Stops waiting for a rating. */
    public static void finishWaiting(Context context) {
        setWaitingForResult(context, false);
    }

    public static void setRewarded(Context context, boolean rewarded) {
        prefs(context).edit().putBoolean("rewarded", rewarded).apply();
    }

    /** The rating guide stays away from a user who has rated already. */
    public static boolean isGuideDisabled(Context context) {
        return isRewarded(context);
    }

    public static void setFirstTabClicked(Context context, boolean clicked) {
        prefs(context).edit().putBoolean("first_tab", clicked).apply();
    }

    public static void setOtherTabClicked(Context context, boolean clicked) {
        prefs(context).edit().putBoolean("other_tab", clicked).apply();
    }

    /** The rating guide is offered once the user has looked at the first page and another one. */
    public static boolean isGuideAvailable(Context context) {
        return prefs(context).getBoolean("first_tab", false) && prefs(context).getBoolean("other_tab", false);
    }

    /** Whether the store confirmed a rating: never, without the store. */
    public static boolean isRateSuccess(Context context) {
        return false;
    }
}
