// Stand-in for the EaseMob 2.x chat SDK: one account's conversation with one peer, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    /** Files a message once; adding one already held (same id) changes nothing. */
    public synchronized void addMessage(EMMessage message) {
        add(message);
    }

    synchronized boolean add(EMMessage message) {
        if (find(message.getMsgId()) != null) {
            return false;
        }
        messages.add(message);
        return true;
    }

    /** A message from the peer: filed and counted unread. */
    synchronized void arrive(EMMessage message) {
        if (add(message)) {
            unreadCount++;
        }
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadCount = 0;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }
}
