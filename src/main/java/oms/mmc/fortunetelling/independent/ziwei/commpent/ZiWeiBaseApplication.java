package oms.mmc.fortunetelling.independent.ziwei.commpent;

import android.content.ContextWrapper;

import appcontext.AppContextProvider;

/**
 * The app as the legacy Zi Wei screens see it: the application context, with the edition flags and
 * settings they ask it for. This app is the mainland edition, not the Google Play one, so its GM
 * purchase is never made; its pay dialogs are on.
 */
public final class ZiWeiBaseApplication extends ContextWrapper implements GmFlagProvider, ZiweiAppConfig {
    private ZiWeiBaseApplication() {
        super(AppContextProvider.getInstance().getContext().getApplicationContext());
    }

    /** Over the application context of the moment (a wrapper holds no state of its own). */
    public static ZiWeiBaseApplication getInstance() {
        return new ZiWeiBaseApplication();
    }

    @Override
    public boolean isGm() {
        return false;
    }

    @Override
    public boolean isPaid() {
        return false;
    }

    @Override
    public boolean isPayDialogEnabled() {
        return true;
    }
}
