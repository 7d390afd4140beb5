// Stand-in for Tencent IM (com.tencent.imsdk, not served): a one-to-one conversation of the signed-in user.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String userID;
    V2TIMMessage lastMessage;
    int unreadCount;
    String draftText;

    V2TIMConversation(String userID) { this.userID = userID; }

    public String getConversationID() { return "c2c_" + userID; }
    public int getType() { return V2TIM_C2C; }
    public String getUserID() { return userID; }
    public String getShowName() { return lastMessage != null && !lastMessage.isSelf() ? lastMessage.getNickName() : userID; }
    public String getFaceUrl() { return lastMessage != null && !lastMessage.isSelf() ? lastMessage.getFaceUrl() : ""; }
    public V2TIMMessage getLastMessage() { return lastMessage; }
    public int getUnreadCount() { return unreadCount; }
    public String getDraftText() { return draftText; }
}
