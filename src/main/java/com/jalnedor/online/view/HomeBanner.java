/*
 * Subclass of the Banner widget that adds no behaviour; each constructor forwards its arguments to
 * the matching Banner constructor.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class HomeBanner extends Banner {
    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
