// Stand-in for Tencent IM (com.tencent.imsdk, not served): the SDK's entry: set-up, sign-in of this device's user,
// and the message and conversation managers.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();

    private volatile int sdkAppID;
    private volatile String loginUser;

    public static V2TIMManager getInstance() { return INSTANCE; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATIONS; }

    public boolean initSDK(Context context, int sdkAppID) {
        this.sdkAppID = sdkAppID;
        return true;
    }

    /** Signs userID in on this device; the SDK must be set up and the user's signature given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            V2TIMLocalServer.main(() -> callback.onError(6013, "sdk not init"));
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            V2TIMLocalServer.main(() -> callback.onError(70001, "invalid userSig"));
        } else {
            loginUser = userID;
            V2TIMLocalServer.main(callback::onSuccess);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) V2TIMLocalServer.main(callback::onSuccess);
    }

    public String getLoginUser() { return loginUser; }

    public int getLoginStatus() { return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED; }
}
