package com.talvavan.elrevan.lib.system.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import oms.mmc.fu.ui.activity.LfHomeActivity;
import remoteconfig.RemoteConfig;

/**
 * The 大德 (amulet) service of the legacy screens: on while the online config switches it on
 * ("elrevan_dade_open"), opened at the amulet home.
 */
public final class DadeCacheManager {
    private DadeCacheManager() {
    }

    public static boolean isOpen(Context context) {
        return "on".equals(RemoteConfig.getInstance().getString("elrevan_dade_open", "off"));
    }

    public static void openDade(Activity activity) {
        activity.startActivity(new Intent(activity, LfHomeActivity.class));
    }
}
