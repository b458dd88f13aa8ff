/*
 * Shows toasts through the application Context and skips null contexts and empty messages; the App
 * variants take the Context from BaseApplication.
 */
package com.gy.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gy.library.BaseApplication;

/**
 * Toast 工具，空消息不提示
 */
public class ToastUtil {

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application Context keeps the toast from holding on to an Activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 使用 Application 的 Context 提示
     */
    public static void showShortToastApp(String msg) {
        // Needs BaseApplication.onCreate to have run, or getContext throws NullPointerException.
        show(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToastApp(String msg) {
        show(BaseApplication.getContext(), msg, Toast.LENGTH_LONG);
    }
}
