/*
 * Click listener that passes one click to onSingleClick and ignores further clicks until a
 * background thread has slept for delayMs, or for 500 ms when delayMs is 0 or less.
 */
package com.jalnedor.online.utils;

import android.view.View;

/**
 * 点击防抖，
 * 调用的时候默认500毫秒间隔就可以点击
 */
public abstract class DebounceClickListener implements View.OnClickListener {

    // 当clickEnabled为真时，表示可点击，每次点击调用一次就为假
    boolean clickEnabled = true;

    // 单位毫秒 未设置时，默认500毫秒
    int delayMs;

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            onSingleClick(v);
            // Each accepted click starts its own thread; clickEnabled goes back to true after the
            // sleep, and also when the sleep is interrupted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (delayMs <= 0) {
                            Thread.sleep(500);
                        } else {
                            Thread.sleep(delayMs);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        clickEnabled = true;
                    }
                    clickEnabled = true;
                }
            }).start();
        }
    }

    // 点击触发的事件
    public abstract void onSingleClick(View v);
}
