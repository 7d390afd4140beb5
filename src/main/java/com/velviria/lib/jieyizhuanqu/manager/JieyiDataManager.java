package com.velviria.lib.jieyizhuanqu.manager;

import android.os.Handler;
import android.os.Looper;

import com.velviria.lib.jieyizhuanqu.callback.JieyiInfoCallback;

/**
 * The signed-in user's 解疑 data: their orders and their avatar. The 解疑 server is not part of this
 * build's backend, so a sync brings nothing new; the callback is told on the main thread that it ended.
 */
public final class JieyiDataManager {
    private static final JieyiDataManager INSTANCE = new JieyiDataManager();

    private JieyiDataManager() {
    }

    public static JieyiDataManager getInstance() {
        return INSTANCE;
    }

    public void syncOrderInfo(final JieyiInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMainOrderInfo();
            }
        });
    }

    public void syncUserInfo(final JieyiInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAvatarInfo();
            }
        });
    }
}
