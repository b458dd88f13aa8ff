/*
 * A full-screen loading overlay: a vertical, centered stack of an image showing a LoadingDrawable,
 * with a gray caption below it. showLoading and hideLoading tie the view's visibility to starting
 * and stopping the drawable, so the animation runs only while the overlay is shown. setLoadingText
 * can change the caption at any time.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数据加载中的整页布局：居中的加载动画和提示文字，拦截下层的点击
 */
public class LoadingLayout extends LinearLayout {
    private final LoadingDrawable loadingDrawable;
    private final TextView loadingText;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable makes the layout consume taps, so views underneath never receive them
        // while it is visible.
        setClickable(true);

        loadingDrawable = new LoadingDrawable(context);
        ImageView loadingImage = new ImageView(context);
        loadingImage.setImageDrawable(loadingDrawable);
        addView(loadingImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        loadingText = new TextView(context);
        loadingText.setTextColor(Color.GRAY);
        loadingText.setTextSize(14);
        loadingText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10 dp gap converted to pixels; at density 3 this is 30 px.
        textParams.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(loadingText, textParams);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingDrawable.start();
    }

    public void hideLoading() {
        loadingDrawable.stop();
        setVisibility(GONE);
    }
}
