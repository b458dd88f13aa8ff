package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's JPushMessageReceiver, the receiver an app extends to hear of opened
 * notifications. No push service runs here to send it anything.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast, where JPush's receiver dispatches them to its callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
