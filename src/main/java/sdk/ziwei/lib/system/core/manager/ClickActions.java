package sdk.ziwei.lib.system.core.manager;

import android.app.Activity;

/**
 * What the legacy mine tab's activity entry opens: a handler the app registers, none until it
 * does (then the entry does nothing).
 */
public final class ClickActions {
    public interface Handler {
        void handle(Activity activity);
    }

    private static Handler handler;

    private ClickActions() {
    }

    public static Handler getHandler() {
        return handler;
    }
}
