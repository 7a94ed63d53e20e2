// Stand-in for the EaseMob 2.x chat SDK: one chat message as the in-process hub files it.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis() * 1000);

    public Direct direct;
    Type type;
    ChatType chatType = ChatType.Chat;
    MessageBody body;
    String msgId;
    String from;
    String to;
    long msgTime;

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.msgId = String.valueOf(lastId.incrementAndGet());
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The copy the peer receives: same id, body, sender, receiver and time. */
    EMMessage received() {
        EMMessage copy = new EMMessage();
        copy.type = type;
        copy.chatType = chatType;
        copy.body = body;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.direct = Direct.RECEIVE;
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** Sets the receiver (a user name; the hub keeps names in lower case, as the chat service does). */
    public void setReceipt(String to) {
        this.to = to == null ? null : to.toLowerCase();
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
