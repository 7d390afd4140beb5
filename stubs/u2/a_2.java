package u2;

import android.content.Context;

import y2.InitListener;
import z2.c_2;

/**
 * Stand-in for the Shanyan carrier one-tap login SDK's manager (OneKeyLoginManager, obfuscated as the app
 * calls it: b() getInstance, d init, c prefetch number, g set the login page config, f action listener,
 * e open the login page, a close it). One-tap login needs a SIM and the carrier's network, which this host
 * has none of: init, prefetch and the login page all report failure, so the app falls back to its other
 * login ways.
 */
public class a_2 {
    /** The SDK's code for "no SIM / no carrier network". */
    public static final int NO_CARRIER = 1023;
    private static final String NO_CARRIER_MSG = "{\"innerDesc\":\"no SIM card or carrier network\"}";
    private static final a_2 INSTANCE = new a_2();

    private c_2 uiConfig;
    private y2.a_2 actionListener;

    public static a_2 b() {
        return INSTANCE;
    }

    public void d(Context context, String appId, InitListener listener) {
        listener.a(NO_CARRIER, NO_CARRIER_MSG);
    }

    public void c(y2.c_2 listener) {
        listener.a(NO_CARRIER, NO_CARRIER_MSG);
    }

    public void g(c_2 config) {
        uiConfig = config;
    }

    public void f(y2.a_2 listener) {
        actionListener = listener;
    }

    public void e(boolean finishOnSuccess, y2.f_2 openListener, y2.e loginListener) {
        openListener.a(NO_CARRIER, NO_CARRIER_MSG);
    }

    public void a() {
    }
}
