package cn.jpush.android.api;

/**
 * Stand-in for JPush's NotificationMessage: a notification as handed to a JPushMessageReceiver.
 */
public class NotificationMessage {
    /**
     * Only four of the many fields JPush's NotificationMessage carries.
     */
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
