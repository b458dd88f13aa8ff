/*
 * A ViewPager with no added behaviour; its two constructors pass straight to ViewPager, and the
 * second lets it be inflated from XML.
 */
package com.jalnedor.online.adapter.course;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
