package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Intent;

import appcontext.AppContextProvider;
import oms.mmc.fortunetelling.independent.elrevan.activity.ElreVanContactActivity;

/** The 解疑 pages' user management: the list of the people kept on the device. */
public final class UserCenterLauncher {
    private UserCenterLauncher() {
    }

    public static void launch() {
        android.content.Context context = AppContextProvider.getInstance().getContext();
        context.startActivity(new Intent(context, ElreVanContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
