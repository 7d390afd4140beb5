// Stand-in for Tencent IM (com.tencent.imsdk, not served): the IM server, held on this device. It carries the
// messages between the two ends of a one-to-one chat: the signed-in user of this app, and the user at
// the other end, whom the app's backend speaks for (as the real server tells a backend through its
// after-send callback, and lets it send through its REST API). It keeps every chat's messages and
// each user's conversations (last message, unread count, draft).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class V2TIMLocalServer {

    /** The app's backend, told of each message sent to a user who is not signed in here. */
    public interface Callback {
        void afterSend(String from, String to, V2TIMMessage message);
    }

    private static final Map<String, List<V2TIMMessage>> chats = new HashMap<>();
    private static final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-server");
        t.setDaemon(true);
        return t;
    });
    private static volatile Callback callback;
    private static long seq;

    private V2TIMLocalServer() {
    }

    public static void setCallback(Callback backend) {
        callback = backend;
    }

    /** The backend sends message from one user to another (nickName: the sender's). */
    public static V2TIMMessage sendAs(String from, String nickName, String to, V2TIMMessage message) {
        message.record().setNickName(nickName);
        V2TIMMessage sent = deliver(from, to, message);
        // Sent for the signed-in user, it reaches that user's own device too (the server syncs the sender).
        if (from.equals(V2TIMManager.getInstance().getLoginUser())) main(() -> V2TIMManager.getMessageManager().notifyNew(sent));
        return sent;
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    static synchronized V2TIMMessage store(String from, String to, V2TIMMessage message) {
        long id = ++seq;
        message.record().setMsgID("msg_" + id);
        message.record().setSeq(id);
        message.record().setSenderUserID(from);
        message.record().setReceiverUserID(to);
        message.record().setTimestamp(System.currentTimeMillis() / 1000);
        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        List<V2TIMMessage> chat = chats.get(key(from, to));
        if (chat == null) {
            chat = new ArrayList<>();
            chats.put(key(from, to), chat);
        }
        chat.add(message);
        conversation(from, to).lastMessage = message.viewFor(from);
        V2TIMConversation theirs = conversation(to, from);
        theirs.lastMessage = message.viewFor(to);
        theirs.unreadCount++;
        return message;
    }

    static V2TIMMessage deliver(String from, String to, V2TIMMessage message) {
        store(from, to, message);
        String me = V2TIMManager.getInstance().getLoginUser();
        if (to.equals(me)) {
            V2TIMMessage received = message.viewFor(to);
            main(() -> V2TIMManager.getMessageManager().notifyNew(received));
            main(() -> V2TIMManager.getConversationManager().notifyChanged(conversationOf(to, from)));
        } else {
            Callback backend = callback;
            if (backend != null) {
                V2TIMMessage received = message.viewFor(to);
                // The backend hears of it after the sender has been told it was sent (as on a real server).
                main(() -> io(() -> backend.afterSend(from, to, received)));
            }
        }
        if (from.equals(me)) {
            main(() -> V2TIMManager.getConversationManager().notifyChanged(conversationOf(from, to)));
        }
        return message.viewFor(from);
    }

    static synchronized V2TIMConversation conversation(String user, String peer) {
        Map<String, V2TIMConversation> mine = conversations.get(user);
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(user, mine);
        }
        V2TIMConversation c = mine.get(peer);
        if (c == null) {
            c = new V2TIMConversation(peer);
            mine.put(peer, c);
        }
        return c;
    }

    static synchronized V2TIMConversation conversationOf(String user, String peer) {
        return conversation(user, peer);
    }

    /** The user's conversations that have messages, the latest first. */
    static synchronized List<V2TIMConversation> conversationsOf(String user) {
        List<V2TIMConversation> list = new ArrayList<>();
        Map<String, V2TIMConversation> mine = conversations.get(user);
        if (mine != null) {
            for (V2TIMConversation c : mine.values()) if (c.lastMessage != null) list.add(c);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastMessage.getSeq(), a.lastMessage.getSeq()));
        return list;
    }

    static synchronized void deleteConversation(String user, String peer) {
        Map<String, V2TIMConversation> mine = conversations.get(user);
        if (mine != null) mine.remove(peer);
    }

    /** count messages of the chat before last (the latest when null), newest first, as user sees them. */
    static synchronized List<V2TIMMessage> history(String user, String peer, int count, V2TIMMessage last) {
        List<V2TIMMessage> chat = chats.get(key(user, peer));
        List<V2TIMMessage> page = new ArrayList<>();
        if (chat == null) return page;
        for (int i = chat.size() - 1; i >= 0 && page.size() < count; i--) {
            V2TIMMessage m = chat.get(i);
            if (last == null || m.getSeq() < last.getSeq()) page.add(m.viewFor(user));
        }
        return page;
    }

    static synchronized void clear(String user, String peer) {
        chats.remove(key(user, peer));
        V2TIMConversation c = conversation(user, peer);
        c.lastMessage = null;
        c.unreadCount = 0;
    }

    static synchronized void markRead(String user, List<V2TIMMessage> messages) {
        for (V2TIMMessage view : messages) {
            String peer = view.getSender();
            List<V2TIMMessage> chat = chats.get(key(user, peer));
            if (chat == null) continue;
            for (V2TIMMessage m : chat) {
                if (m.getMsgID().equals(view.getMsgID())) m.record().setRead(true);
            }
            V2TIMConversation c = conversation(user, peer);
            c.unreadCount = Math.max(0, c.unreadCount - 1);
        }
    }

    static void io(Runnable task) {
        worker.execute(task);
    }

    static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
