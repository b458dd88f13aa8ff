/*
 * Builds a horizontal row of date-range filter tabs from an inflated layout and reports the tapped
 * item's day count to a listener. Text children of the root row become selectable tabs, labelled
 * and tagged from DateRange. Any other child acts as the custom entry and is tagged -1. A tap
 * updates the highlight through setSelectIndex and passes the child's tag to the callback set by
 * setItemClickCallback.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class TopFilterView extends LinearLayout {

    private Context context;
    private LinearLayout rootLayout;
    private List<TextView> tabViews;
    private ValueCallback itemClickCallback;

    /**
     * Each value pairs a day offset with its tab label. The offset is stored as the view tag and
     * is what the click callback receives.
     */
    public enum DateRange {
        // 常用类型
        LATEST_YEAR(365, "一年内"),             // 最近一年的
        LATEST_MONTH(29, "一个月"),
        LATEST_WEEK(6, "七日"),               // 最近一周的
        /**
         * Zero days back covers only the current day.
         */
        LAST_DAY(0, "今日"),
        /**
         * -1 is a marker, not a day count; it tags every child that is not a text view.
         */
        CUSTOM(-1, "自定义");

        // 往前的天数，自定义为 -1
        public int latestDay;
        // 显示的title值
        public String title;
        DateRange(int latestDay, String title) {
            this.latestDay = latestDay;
            this.title = title;
        }
    }

    public TopFilterView(Context context) {
        this(context, null);
    }

    public TopFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        // Inflates into this view itself, so ll_root is a descendant and setupItems can run at
        // once.
        View.inflate(this.context, R.layout.layouot_vw_top_filter, this);
        rootLayout = findViewById(R.id.ll_root);
        setupItems();
    }

    private void setupItems() {
        tabViews = new ArrayList<>();
        // Only children present at construction get listeners and tags.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            int index = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child instanceof TextView) {
                        // The child index is reused as the tabViews index, so highlights line up
                        // only while the text children come before any other child.
                        setSelectIndex(index);
                        // 点击回调
                        if (itemClickCallback != null) {
                            // Passes the tag set below, an Integer day count such as 6 for the
                            // week tab.
                            itemClickCallback.invoke(rootLayout.getChildAt(index).getTag());
                        }
                    } else {
                        // With no callback, a tap here changes nothing. With one, -1 clears every
                        // tab before the callback receives the -1 tag.
                        if (itemClickCallback != null) {
                            setSelectIndex(-1);
                            itemClickCallback.invoke(rootLayout.getChildAt(index).getTag());
                        }
                    }
                }
            });

            if (child instanceof TextView) {
                tabViews.add((TextView)child);
                // Position fixes the range: 0 is today, 1 week, 2 month, 3 year. Text children at
                // position 4 or later get a tab but no tag.
                if (i == 0) {
                    ((TextView) child).setText(DateRange.LAST_DAY.title);
                    child.setTag(DateRange.LAST_DAY.latestDay);
                } else if (i == 1) {
                    // The week tab is the initial selection.
                    child.setSelected(true);
                    ((TextView) child).setText(DateRange.LATEST_WEEK.title);
                    child.setTag(DateRange.LATEST_WEEK.latestDay);
                } else if (i == 2) {
                    ((TextView) child).setText(DateRange.LATEST_MONTH.title);
                    child.setTag(DateRange.LATEST_MONTH.latestDay);
                } else if (i == 3) {
                    ((TextView) child).setText(DateRange.LATEST_YEAR.title);
                    child.setTag(DateRange.LATEST_YEAR.latestDay);
                }
            } else {
                child.setTag(DateRange.CUSTOM.latestDay);
            }
        }
    }

    public void setItemClickCallback(ValueCallback callback) {
        itemClickCallback = callback;
    }

    public void setSelectIndex(int index) {
        // Highlights only the tab at index and clears the rest; an index outside the list, such as
        // -1, clears all of them.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(index == i);
        }
    }
}
