package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface. The push service is not reachable from here, so the device
 * never gets a registration id (the empty string, as before registration) and opened
 * notifications are not reported anywhere.
 */
public class JPushInterface {

    /**
     * Does nothing here, where JPush's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
