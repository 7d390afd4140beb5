// Stand-in for Tencent IM (com.tencent.imsdk, not served): a user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private final String userID;

    public V2TIMUserFullInfo(String userID) { this.userID = userID; }

    public String getUserID() { return userID; }

    @Override
    public String toString() { return "V2TIMUserFullInfo{" + userID + "}"; }
}
