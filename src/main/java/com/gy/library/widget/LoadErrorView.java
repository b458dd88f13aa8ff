/*
 * A centered vertical pair of texts: a status line and a retry hint. setStatus or
 * setStatusWithMessage sets the status text, using a default for each status when no message is
 * given. The hint shows only for ERROR and NO_NETWORK. This class sets no click listener itself.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载结果提示（失败、无网络、无数据、成功），点击整个视图重试
 */
public class LoadErrorView extends LinearLayout {

    public enum LoadStatus {
        SUCCESS, ERROR, NO_NETWORK, NO_DATA
    }

    private final TextView statusText;
    private final TextView retryText;

    public LoadErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        statusText = new TextView(context);
        statusText.setTextColor(Color.DKGRAY);
        statusText.setTextSize(15);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        retryText = new TextView(context);
        retryText.setTextColor(Color.GRAY);
        retryText.setTextSize(13);
        retryText.setGravity(Gravity.CENTER);
        retryText.setText("点击重新加载");
        // The hint is visible until the first setStatus call hides it for SUCCESS or NO_DATA.
        addView(retryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static String defaultMessage(LoadStatus status) {
        switch (status) {
            case ERROR:
                return "加载失败";
            case NO_NETWORK:
                return "网络不可用，请检查网络设置";
            case NO_DATA:
                return "暂无数据";
            // SUCCESS falls to the default branch.
            default:
                return "加载成功";
        }
    }

    public void setStatus(LoadStatus status) {
        setStatusWithMessage(status, null);
    }

    /**
     * message 为空时显示该状态的默认文字；只有失败和无网络时提示点击重试
     */
    public void setStatusWithMessage(LoadStatus status, String message) {
        // Both null and "" fall back to the default text; a null status throws
        // NullPointerException in the switch.
        statusText.setText(TextUtils.isEmpty(message) ? defaultMessage(status) : message);
        retryText.setVisibility(status == LoadStatus.ERROR || status == LoadStatus.NO_NETWORK ? VISIBLE : GONE);
    }
}
