/*
 * A full-width popup whose whole content is one padded text tip. The caller's retry listener is
 * attached to that text, so a tap anywhere on the bar triggers it. Instances come only from
 * create, because the constructor is private.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 无网络提示条，显示在标题栏下方，点击重试
 */
public class NoNetworkPopup extends PopupWindow {
    private final TextView tipView;

    public static NoNetworkPopup create(Context context) {
        return new NoNetworkPopup(context);
    }

    private NoNetworkPopup(Context context) {
        super(context);
        // 10 dp of padding converted to pixels and applied on all four sides.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setText("当前网络不可用，点击重试");
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(14);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setBackgroundColor(0xCCFF5033);
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        tipView.setOnClickListener(listener);
    }
}
