// Stand-in for Tencent IM (com.tencent.imsdk, not served): the signed-in user's conversations.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    private static String peerOf(String conversationID) {
        return conversationID != null && conversationID.startsWith("c2c_") ? conversationID.substring(4) : conversationID;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = V2TIMLocalServer.conversationsOf(me);
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMLocalServer.main(() -> callback.onSuccess(result));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMLocalServer.main(() -> callback.onError(6014, "not logged in"));
            return;
        }
        V2TIMConversation c = V2TIMLocalServer.conversationOf(me, peerOf(conversationID));
        V2TIMLocalServer.main(() -> callback.onSuccess(c));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null) V2TIMLocalServer.deleteConversation(me, peerOf(conversationID));
        if (callback != null) V2TIMLocalServer.main(callback::onSuccess);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null) {
            V2TIMConversation c = V2TIMLocalServer.conversationOf(me, peerOf(conversationID));
            c.draftText = draftText;
        }
        if (callback != null) V2TIMLocalServer.main(callback::onSuccess);
    }

    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null) {
            V2TIMConversation c = V2TIMLocalServer.conversationOf(me, peerOf(conversationID));
            c.unreadCount = 0;
            notifyChanged(c);
        }
        if (callback != null) V2TIMLocalServer.main(callback::onSuccess);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged(V2TIMConversation conversation) {
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (V2TIMConversationListener l : listeners) l.onConversationChanged(changed);
    }
}
