/*
 * A FrameLayout, built in code, with a centered single-line title and a small red dot pinned to
 * its top-end corner; showDot and hideDot toggle only the dot.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带红点的标签：标题文字，右上角可显示小红点
 */
public class DotTabView extends FrameLayout {
    private final TextView titleTextView;
    private final View dotView;

    public DotTabView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;

        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine();
        int dotSpace = (int) (6 * density);
        // 6 dp of side padding, the same as the dot size, leaves room so the dot in the corner
        // does not cover the text.
        titleTextView.setPadding(dotSpace, 0, dotSpace, 0);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        // A new View is visible, so the dot shows until hideDot is called.
        dotView = new View(context);
        dotView.setBackground(dot);
        // E.g. at density 2 the dot is 12 px square.
        int dotSize = (int) (6 * density);
        addView(dotView, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
    }

    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void showDot() {
        dotView.setVisibility(VISIBLE);
    }

    public void hideDot() {
        dotView.setVisibility(GONE);
    }
}
