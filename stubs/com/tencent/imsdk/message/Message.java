// Stand-in for Tencent IM (com.tencent.imsdk, not served): the message record inside a V2TIMMessage: who sent it
// to whom, when, and its state. The app reads and writes these fields by reflection, by name.
package com.tencent.imsdk.message;

public class Message {
    private String msgID = "";
    private String senderUserID = "";
    private String receiverUserID = "";
    private String nickName = "";
    private String faceUrl = "";
    private boolean isMessageSender;
    private long timestamp;
    private long seq;
    private boolean read;

    public String getMsgID() { return msgID; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    public String getSenderUserID() { return senderUserID; }
    public void setSenderUserID(String id) { senderUserID = id; }
    public String getReceiverUserID() { return receiverUserID; }
    public void setReceiverUserID(String id) { receiverUserID = id; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public boolean isMessageSender() { return isMessageSender; }
    public void setMessageSender(boolean sender) { isMessageSender = sender; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
