package com.jalnedor.online.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.NotificationMessage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Logger;
import com.gy.library.util.SharedPrefsUtil;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.bean.message.NotificationExtrasMsgBean;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.message.MessageHomeActivity;
import com.jalnedor.online.ui.message.MessageRouter;
import com.jalnedor.online.utils.UserManager;

import java.lang.ref.WeakReference;

/**
 * Jpush 收到消息处理
 */
public class JpushMessageHandler {

    private static final String TAG = "a";

    /**
     * 消息中心红点刷新广播
     */
    public static final String ACTION_REFRESH_UNREAD = "com.jalnedor.online.NOTIFICATION_MESSAGE_REFRESH_NOT_READ_NUM";

    /**
     * 处理已保存的推送消息
     */
    public static void handlePushMessage(Context context) {
        // Reads the extras stored by saveExtras; empty means nothing is pending.
        String msgJson = SharedPrefsUtil.getString("push_message", "KEY_PUSH_MESSAGE_BEAN", "");
        Logger.logVerboseWithTag(TAG, "handlePushMessage:  msgJson:-->" + msgJson);
        try {
            if (!TextUtils.isEmpty(msgJson)) {
                Gson gson = new Gson();
                NotificationExtrasMsgBean msgBean = gson.fromJson(msgJson, NotificationExtrasMsgBean.class);
                if (msgBean != null && msgBean.getMessage() != null) {
                    Logger.logVerboseWithTag(TAG, "msgBean-->" + msgBean.toString());
                    // The message field is itself a JSON string and is parsed a second time; a
                    // parse failure at either level clears the stored value.
                    MessageBean messageBean = gson.fromJson(msgBean.getMessage(), MessageBean.class);
                    UserInfoBean userInfoBean = UserManager.currentUser;
                    // 用户未登录 或者 消息的用户id和当前登录的用户id不一致，直接忽略
                    if (userInfoBean == null || !TextUtils.equals(messageBean.userId, userInfoBean.id)) {
                        return;
                    }

                    // 路由到目标页面
                    boolean routeResult = MessageRouter.route(context, messageBean);
                    // 路由不到，就打开消息首页
                    if (!routeResult) {
                        MessageHomeActivity.launch(context);
                    }
                    // Removed only after routing, so a message is opened at most once per save.
                    SharedPrefsUtil.remove("push_message", "KEY_PUSH_MESSAGE_BEAN");
                    // 刷新未读数
                    refreshUnreadCount(context, messageBean.id);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is dropped so it is not retried on every call.
            SharedPrefsUtil.remove("push_message", "KEY_PUSH_MESSAGE_BEAN");
        }
    }

    /**
     * Empty extras never overwrite a message already stored.
     */
    private static void saveExtras(String extras) {
        if (!TextUtils.isEmpty(extras)) {
            SharedPrefsUtil.putString("push_message", "KEY_PUSH_MESSAGE_BEAN", extras);
            Logger.logVerboseWithTag(TAG, "message extras-->" + extras);
        }
    }

    /**
     * 来自通知上手动点击后的处理
     */
    public static void handleNotificationOpen(Context context, NotificationMessage message) {
        Logger.logVerboseWithTag(TAG, "notificationOpen message-->" + message.toString());
        openMainActivity(context, message.notificationExtras);
    }

    /**
     * 请求接口后发送刷新未读数广播
     */
    private static void refreshUnreadCount(Context context, String key) {
        // The broadcast is sent only on a successful response; if the context is collected, get()
        // returns null.
        WeakReference<Context> weakContext = new WeakReference<Context>(context);
        MessageApi api = new MessageApi();
        api.readMessage(key, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                Intent intent = new Intent(ACTION_REFRESH_UNREAD);
                LocalBroadcastManager.getInstance(weakContext.get()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * 保存 extras 并打开主页
     */
    public static void openMainActivity(Context context, String extras) {
        // Extras are saved before the launch so handlePushMessage can find them once MainActivity
        // runs.
        JpushMessageHandler.saveExtras(extras);
        try {
            Intent launchIntent = new Intent(context, MainActivity.class);
            // NEW_TASK lets a non-activity context start it; CLEAR_TOP reuses an existing
            // MainActivity instead of stacking a new one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
