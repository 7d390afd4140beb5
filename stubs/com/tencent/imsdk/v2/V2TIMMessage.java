// Stand-in for Tencent IM (com.tencent.imsdk, not served): a message: its elements (text, custom, image, voice, a
// text may chain a custom element), the record of who sent it to whom (the field "message", which the
// app reads by reflection), and its cloud custom data.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.Message;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    private Message message = new Message();
    private final V2TIMElem elem;
    private String cloudCustomData = "";
    private int status = V2TIM_MSG_STATUS_SENDING;

    V2TIMMessage(V2TIMElem elem) {
        this.elem = elem;
    }

    /** The copy of this message one end sees: the same record, sent by that end or not. */
    V2TIMMessage viewFor(String userID) {
        V2TIMMessage copy = new V2TIMMessage(elem);
        Message record = new Message();
        record.setMsgID(message.getMsgID());
        record.setSenderUserID(message.getSenderUserID());
        record.setReceiverUserID(message.getReceiverUserID());
        record.setNickName(message.getNickName());
        record.setFaceUrl(message.getFaceUrl());
        record.setTimestamp(message.getTimestamp());
        record.setSeq(message.getSeq());
        record.setRead(message.isRead());
        record.setMessageSender(userID != null && userID.equals(message.getSenderUserID()));
        copy.message = record;
        copy.cloudCustomData = cloudCustomData;
        copy.status = status;
        return copy;
    }

    Message record() { return message; }

    public int getElemType() {
        if (elem instanceof V2TIMTextElem) return V2TIM_ELEM_TYPE_TEXT;
        if (elem instanceof V2TIMCustomElem) return V2TIM_ELEM_TYPE_CUSTOM;
        if (elem instanceof V2TIMImageElem) return V2TIM_ELEM_TYPE_IMAGE;
        if (elem instanceof V2TIMSoundElem) return V2TIM_ELEM_TYPE_SOUND;
        return V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() { return elem instanceof V2TIMTextElem ? (V2TIMTextElem) elem : null; }
    public V2TIMCustomElem getCustomElem() { return elem instanceof V2TIMCustomElem ? (V2TIMCustomElem) elem : null; }
    public V2TIMImageElem getImageElem() { return elem instanceof V2TIMImageElem ? (V2TIMImageElem) elem : null; }
    public V2TIMSoundElem getSoundElem() { return elem instanceof V2TIMSoundElem ? (V2TIMSoundElem) elem : null; }

    public String getMsgID() { return message.getMsgID(); }
    public String getSender() { return message.getSenderUserID(); }
    public String getUserID() { return isSelf() ? message.getReceiverUserID() : message.getSenderUserID(); }
    public String getNickName() { return message.getNickName(); }
    public String getFaceUrl() { return message.getFaceUrl(); }
    public boolean isSelf() { return message.isMessageSender(); }
    public long getTimestamp() { return message.getTimestamp(); }
    public long getSeq() { return message.getSeq(); }
    public boolean isRead() { return isSelf() || message.isRead(); }
    public boolean isPeerRead() { return message.isRead(); }
    public int getStatus() { return status; }
    void setStatus(int status) { this.status = status; }

    public String getCloudCustomData() { return cloudCustomData; }
    public void setCloudCustomData(String data) { cloudCustomData = data == null ? "" : data; }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + getMsgID() + ", sender=" + getSender() + ", elemType=" + getElemType() + "}";
    }
}
