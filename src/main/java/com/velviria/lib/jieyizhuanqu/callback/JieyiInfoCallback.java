package com.velviria.lib.jieyizhuanqu.callback;

/** Told when the 解疑 orders or the user's avatar have been synced. */
public interface JieyiInfoCallback {
    void onMainOrderInfo();

    void onAvatarInfo();
}
