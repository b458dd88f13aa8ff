/*
 * A tab item that carries only a title. getName returns the current title field on each call, and
 * the tab never has a description or a dot.
 */
package com.jalnedor.online.bean;

import com.gy.library.widget.SlidingTabStrip;

/**
 * A plain tab with a title, for SlidingTabStrip and the pager adapters.
 */
public class CommonTabModel implements SlidingTabStrip.TabItem {

    public String title;

    public CommonTabModel(String title) {
        this.title = title;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean showDot() {
        return false;
    }
}
