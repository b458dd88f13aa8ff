/*
 * Tab host that asks an OnTabClickListener before each tab switch and lets the switch happen only
 * when the listener returns true.
 */
package com.jalnedor.online.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

public class MyFragmentTabHost extends FragmentTabHost {

    //Tab点击监听接口
    private OnTabClickListener tabClickListener = null;
    /**
     * Starts false and keeps the last answer, so with no listener set no tab ever switches.
     */
    private boolean tabAllowed = false;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabClickListener != null) {
            tabAllowed = tabClickListener.onTabClick(tabId);
        }
        if (tabAllowed) {
            super.onTabChanged(tabId);
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Tab点击监听接口
     */
    public interface OnTabClickListener {
        boolean onTabClick(String tabId);
    }

}
