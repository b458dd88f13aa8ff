/*
 * Watches the window's visible height on every global layout of the decor view, reporting a large
 * drop as the keyboard showing and a large rise as it hiding.
 */
package com.gy.library.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起：比较窗口可见区域高度的变化
 */
public class SoftKeyboardObserver {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * 可见高度变化超过该值才认为是软键盘
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public static void attach(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout only records the baseline. E.g. 1920 px dropping to 1100
                // reports shown with 820 and makes 1100 the new baseline; going back up reports
                // hidden with 820. A change of 200 px or less is ignored and keeps the old
                // baseline.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    listener.onKeyboardShown(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    listener.onKeyboardHidden(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
