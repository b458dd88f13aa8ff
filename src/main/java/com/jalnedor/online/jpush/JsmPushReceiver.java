/*
 * Receives JPush callbacks; only the notification-opened event is overridden, so every other event
 * keeps the JPushMessageReceiver default behaviour.
 */
package com.jalnedor.online.jpush;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Jpush 消息接收：用户点击通知后交给 JpushMessageHandler
 */
public class JsmPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        JpushMessageHandler.handleNotificationOpen(context, message);
    }
}
