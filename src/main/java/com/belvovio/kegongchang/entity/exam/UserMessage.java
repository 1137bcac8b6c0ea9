package com.belvovio.kegongchang.entity.exam;

/**
 * One entry of "my messages": messageType 3 notice, 4 answer, 5 suggestion; read tells whether the
 * user opened it.
 */
public class UserMessage {

    private long id;
    private int messageType;
    private boolean read;
    private String message;
    private String sendDateStr;

    public long getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMessage() {
        return message;
    }

    public String getSendDateStr() {
        return sendDateStr;
    }
}
