/*
 * Draws a row of small bar-shaped indicator views for a carousel, one child View per page, and
 * highlights the current page. Sizes, margins and drawables come from the setters. Any that are
 * still zero get built-in defaults when the row is built. createIndicators rebuilds every child
 * and then calls selectIndicator, which only swaps the backgrounds of the existing children.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.jalnedor.online.R;
import com.gy.library.util.DensityUtils3;

/**
 * 轮播图下面的指示标志
 */
public class BannerIndicator extends LinearLayout {

    /**
     * Zero in any of these size, margin and drawable fields means unset. createIndicators fills it
     * with a default the first time it runs, and that default then stays, so a later setter call
     * with 0 is replaced again on the next build.
     */
    private int indicatorWidth;
    private int indicatorHeight;

    private int normalResId;
    private int activeResId;

    private int marginLeft;
    private int marginRight;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public void setCount(int count) {
        createIndicators(count, 0);
    }

    /**
     * Rebuilds from scratch, so the width, height and margin setters only take effect through this
     * call. The drawable setters also apply on the next selectIndicator.
     */
    public void createIndicators(int count, int position) {
        removeAllViews();
        Context context = getContext();

        LayoutParams lp;
        if (indicatorWidth == 0) {
            indicatorWidth = (int) DensityUtils3.dp2px(context, 8);
        }
        if (indicatorHeight == 0) {
            indicatorHeight = (int) DensityUtils3.dp2px(context, 2);
        }

        if (normalResId == 0) {
            normalResId = R.drawable.bg_banner_uncheck;
        }

        if (activeResId == 0) {
            activeResId = R.drawable.bg_banner_check;
        }
        if (marginLeft == 0) {
            marginLeft = (int) DensityUtils3.dp2px(context, 5);
        }
        // Right margin copies the left one unless set, so with the defaults each bar has 5dp on
        // both sides and 10dp between neighbours.
        if (marginRight == 0) {
            marginRight = marginLeft;
        }
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());

            lp = new LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = marginLeft;
            lp.rightMargin = marginRight;
            view.setLayoutParams(lp);
            addView(view);
        }
        selectIndicator(position);
    }

    /**
     * Wraps the position into the child range so a looping pager can pass raw indexes. With 4
     * children, position 6 becomes 6 % 4 = 2 and position -1 becomes 4 - 1 = 3. Every child is
     * repainted: the matching one gets the active drawable and the rest the normal one.
     */
    public void selectIndicator(int position) {
        int count = getChildCount();
        if (position < 0){
            position = count - Math.abs(position) % count;
        }else if (position >= count && count != 0){
            position = position % count;
        }
        for (int j = 0; j < count; j++) {
            View childView = getChildAt(j);
            if (position == j) {
                childView.setBackgroundResource(activeResId);
            } else {
                childView.setBackgroundResource(normalResId);
            }
        }
    }

    public void setActiveResId(@DrawableRes int activeResId) {
        this.activeResId = activeResId;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setIndicatorMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setNormalResId(@DrawableRes int normalResId) {
        this.normalResId = normalResId;
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
