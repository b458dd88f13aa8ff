/*
 * Starts WebViewActivity with the url and title passed as intent extras.
 */
package com.jalnedor.online.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnedor.online.ui.backui.WebViewActivity;

/**
 * 打开 H5 页面
 */
public class WebViewLauncher {

    /**
     * @param url   页面地址
     * @param title 标题，为空时不显示
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // A non-activity context, such as the application, has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }
}
