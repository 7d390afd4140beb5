// Stand-in for Tencent IM (com.tencent.imsdk, not served): creating, sending and reading the signed-in user's
// one-to-one messages.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(new V2TIMCustomElem(data, "", new byte[0]));
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(new V2TIMCustomElem(data, description, extension));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(new V2TIMImageElem(imagePath, UUID.randomUUID().toString()));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(new V2TIMSoundElem(soundPath, duration, UUID.randomUUID().toString()));
    }

    /** Sends message from the signed-in user to receiver (one-to-one; groupID unused). */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMSendCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return "";
        }
        if (receiver == null || receiver.isEmpty()) {
            V2TIMLocalServer.main(() -> callback.onError(6017, "invalid receiver"));
            return "";
        }
        V2TIMMessage sent = V2TIMLocalServer.deliver(me, receiver, message);
        V2TIMLocalServer.main(() -> callback.onSuccess(sent));
        return sent.getMsgID();
    }

    /** Keeps message in userID's chat as sent by sender, without sending it. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        String to = sender != null && sender.equals(me) ? userID : me;
        V2TIMLocalServer.store(sender, to == null ? userID : to, message);
        V2TIMMessage stored = message.viewFor(me);
        if (callback != null) V2TIMLocalServer.main(() -> callback.onSuccess(stored));
        return stored.getMsgID();
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMMessage> page = V2TIMLocalServer.history(me, userID, count, lastMsg);
        V2TIMLocalServer.main(() -> callback.onSuccess(page));
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return;
        }
        V2TIMLocalServer.clear(me, userID);
        V2TIMLocalServer.main(callback::onSuccess);
    }

    public void sendMessageReadReceipts(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return;
        }
        V2TIMLocalServer.markRead(me, messages);
        V2TIMLocalServer.main(callback::onSuccess);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    void notifyNew(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(message);
    }
}
