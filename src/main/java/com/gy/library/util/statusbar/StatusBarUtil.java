/*
 * Applies a transparent status bar through ImmersionBar, with a chosen font color and content
 * fitting.
 */
package com.gy.library.util.statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏样式
 */
public class StatusBarUtil {

    /**
     * 透明状态栏
     *
     * @param darkFont          状态栏文字是否为深色
     * @param fitsSystemWindows 内容是否避开状态栏
     */
    public static void setStatusBarStyle(Activity activity, boolean darkFont, boolean fitsSystemWindows) {
        // init applies the settings, so it must stay last in the chain.
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarDarkFont(darkFont)
                .fitsSystemWindows(fitsSystemWindows)
                .init();
    }
}
