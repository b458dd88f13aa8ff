/*
 * Keeps one floating button for the whole process and moves it to whichever page calls in.
 * attach() switches it on and places it, bind() and show() move it into the calling activity's
 * content frame when that frame is not the one it already sits in, hide(Activity) only hides it
 * there, and hide() switches it off and removes it. The attached flag and the weakly held
 * container are the shared state. Every rebuild first takes the old button out of its frame
 * through removeFloatView().
 */
package com.jalnedor.online.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;

import java.lang.ref.WeakReference;

/**
 * 课程待激活的悬浮按钮：attach 后在页面右下角显示，点击交给 FloatViewListener；hide() 后不再显示。
 * 按钮放在页面的内容布局里，bind/show 时移到当前页面。
 */
public class FloatViewManager {
    private static volatile FloatViewManager instance;

    private boolean attached;
    private FloatViewListener listener;
    /**
     * Held weakly so this singleton does not keep a finished page's view tree alive; an empty
     * reference means the button is on no page.
     */
    private WeakReference<FrameLayout> containerRef = new WeakReference<>(null);
    private View floatView;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    /**
     * 开始显示悬浮按钮，显示在该页面上
     */
    public void attach(Activity activity) {
        attached = true;
        bind(activity);
    }

    /**
     * 已 attach 时把悬浮按钮移到该页面
     */
    public void bind(Activity activity) {
        if (!attached || activity == null) {
            return;
        }
        FrameLayout container = activity.findViewById(android.R.id.content);
        // The same frame as last time means the button is already there, so nothing is inflated
        // again. After removeFloatView() the reference is empty, so the same page gets a new
        // button.
        if (container == null || container == containerRef.get()) {
            return;
        }
        removeFloatView();
        // Inflated against the frame only to get fitting layout params; attachToRoot is false
        // because addView below adds it with its own params.
        floatView = LayoutInflater.from(activity).inflate(R.layout.layout_float_view, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        int margin = DensityUtils3.dp2px(activity, 16f);
        // With gravity at the bottom-end corner, this puts the button 16 dp in from the side and
        // 100 dp above the bottom.
        params.setMargins(margin, margin, margin, DensityUtils3.dp2px(activity, 100f));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after bind still applies; with none
                // set, a tap does nothing.
                if (listener != null) {
                    listener.onFloatClick();
                }
            }
        });
        container.addView(floatView, params);
        containerRef = new WeakReference<>(container);
    }

    /**
     * 在该页面上重新显示（如竖屏时）
     */
    public void show(Activity activity) {
        // bind runs first so a new page gets its own button before it is made visible; when not
        // attached, neither step does anything.
        bind(activity);
        if (attached && floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在该页面上暂时隐藏（如横屏全屏播放时）
     */
    public void hide(Activity activity) {
        // Only the page whose frame holds the button can hide it, so a page left behind cannot
        // hide the current page's button. attached stays set, so a later show() brings it back.
        if (floatView != null && activity != null && containerRef.get() == activity.findViewById(android.R.id.content)) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * 不再显示悬浮按钮
     */
    public void hide() {
        attached = false;
        removeFloatView();
    }

    private void removeFloatView() {
        FrameLayout container = containerRef.get();
        if (container != null && floatView != null) {
            container.removeView(floatView);
        }
        floatView = null;
        // Emptying the reference lets the next bind() on the same page add a button again.
        containerRef = new WeakReference<>(null);
    }
}
