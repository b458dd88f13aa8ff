/*
 * Called by FloatViewManager each time its floating button is tapped.
 */
package com.jalnedor.online.view.floatview;

/**
 * 悬浮按钮点击监听
 */
public interface FloatViewListener {
    void onFloatClick();
}
