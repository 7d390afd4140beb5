// Stand-in for Tencent IM (com.tencent.imsdk, not served): what the signed-in user's messages report.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
    public void onRecvMessageModified(V2TIMMessage msg) {}
    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {}
}
