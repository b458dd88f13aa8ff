/*
 * A holder with one read-only string; the message text has to be parsed a second time to reach the
 * MessageBean inside it.
 */
package com.jalnedor.online.bean.message;

/**
 * Extras of a push notification. message holds a MessageBean as a JSON string.
 */
public class NotificationExtrasMsgBean {

    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NotificationExtrasMsgBean{" +
                "message='" + message + '\'' +
                '}';
    }
}
