package com.velviria.backdaolianglibrary;

import android.content.Context;

import remoteconfig.RemoteConfig;

/**
 * Whether the recommend-an-app dialog on leaving may show: the online switch (the app's online
 * configuration under the data key the app gives, "1" or "true" for on), read only when the dialog
 * uses its local list of apps (isLocalRoom).
 */
public class BackDaoliangController {

    private final boolean isLocalRoom;
    private boolean localOpen = false;

    public BackDaoliangController(Context context, boolean isLocalRoom) {
        this.isLocalRoom = isLocalRoom;
    }

    public void setupUmengParamDatas(String dataKey) {
        if (!isLocalRoom || dataKey == null) return;
        String value = RemoteConfig.getInstance().getString(dataKey, "0");
        localOpen = "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public boolean isLocalOpen() {
        return localOpen;
    }
}
