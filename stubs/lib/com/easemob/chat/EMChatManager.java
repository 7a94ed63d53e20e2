// Stand-in for the EaseMob 2.x chat SDK: an in-process message hub. Every account has its conversations (one per peer);
// sendMessage files the message in the sender's conversation and, unread, in the receiver's; arrivals for the logged-in
// account (and, at login, those that came while it was away) fire the new-message broadcast.
package com.easemob.chat;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    /** account -> (peer -> conversation) */
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<String, Map<String, EMConversation>>();
    /** account -> messages that arrived while it was not logged in */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;
    /** Arrivals whose broadcast is still to be sent, and the run of the app they are for. */
    private final List<EMMessage> toAnnounce = new ArrayList<EMMessage>();
    private boolean announcing;
    private Application announcingFor;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** The chat service takes any user name and password the app sends; user names are lower-cased, as the service does. */
    public void login(String username, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(username)) {
            callBack.onError(-1005, "invalid user name");
            return;
        }
        List<EMMessage> arrived;
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username.toLowerCase();
            arrived = undelivered.remove(currentUser);
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        callBack.onSuccess();
        for (EMConnectionListener l : listeners) {
            l.onConnected();
        }
        if (arrived != null) {
            for (EMMessage m : arrived) {
                notifyNewMessage(m);
            }
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    /** Conversations are held in memory from the first message on, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public String getNewMessageBroadcastAction() {
        Application app = ActivityThread.currentApplication();
        return "easemob.newmsg." + (app == null ? "" : app.getPackageName());
    }

    /** The logged-in account's conversation with the peer, made empty on first use. */
    public synchronized EMConversation getConversation(String peer) {
        return conversation(currentUser, peer);
    }

    private EMConversation conversation(String account, String peer) {
        String key = account == null ? "" : account;
        Map<String, EMConversation> map = accounts.get(key);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            accounts.put(key, map);
        }
        String name = peer == null ? "" : peer.toLowerCase();
        EMConversation c = map.get(name);
        if (c == null) {
            c = new EMConversation();
            map.put(name, c);
        }
        return c;
    }

    /** The logged-in account's conversations, keyed by peer (lower case). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> map = accounts.get(currentUser == null ? "" : currentUser);
        return map == null ? new Hashtable<String, EMConversation>() : new Hashtable<String, EMConversation>(map);
    }

    /** A message of the logged-in account's conversations, by id. */
    public synchronized EMMessage getMessage(String msgId) {
        Map<String, EMConversation> map = accounts.get(currentUser == null ? "" : currentUser);
        if (map != null && msgId != null) {
            for (EMConversation c : map.values()) {
                EMMessage m = c.find(msgId);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Sends from the logged-in account to the message's receipt: filed in the sender's conversation with the receiver,
     * and a received copy, unread, in the receiver's conversation with the sender.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        EMMessage arrival;
        boolean online;
        synchronized (this) {
            if (currentUser == null) {
                callBack.onError(-1001, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(message.getTo())) {
                callBack.onError(-1006, "no receiver");
                return;
            }
            message.from = currentUser;
            if (message.getBody() instanceof FileMessageBody) {
                ((FileMessageBody) message.getBody()).upload();
            }
            conversation(currentUser, message.getTo()).addMessage(message);
            arrival = message.received();
            conversation(arrival.getTo(), arrival.getFrom()).arrive(arrival);
            online = arrival.getTo().equals(currentUser);
            if (!online) {
                List<EMMessage> queue = undelivered.get(arrival.getTo());
                if (queue == null) {
                    queue = new ArrayList<EMMessage>();
                    undelivered.put(arrival.getTo(), queue);
                }
                queue.add(arrival);
            }
        }
        callBack.onSuccess();
        if (online) {
            notifyNewMessage(arrival);
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The ordered new-message broadcast the screens listen to, with the extras they read: one per arrival, in turn. */
    private void notifyNewMessage(EMMessage message) {
        Application app = ActivityThread.currentApplication();
        synchronized (this) {
            if (announcingFor != app) {
                // a new run of the app: nothing of the last one is still on its way
                announcingFor = app;
                toAnnounce.clear();
                announcing = false;
            }
            toAnnounce.add(message);
            if (announcing) {
                return;
            }
            announcing = true;
        }
        announceNext();
    }

    /** Sends the next waiting arrival's broadcast, and the one after it once this one is on its way to the receivers. */
    private void announceNext() {
        Application app = ActivityThread.currentApplication();
        EMMessage message;
        synchronized (this) {
            if (app == null || app != announcingFor || toAnnounce.isEmpty()) {
                announcing = false;
                return;
            }
            message = toAnnounce.remove(0);
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(app.getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        app.sendOrderedBroadcast(intent, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                announceNext();
            }
        });
    }
}
