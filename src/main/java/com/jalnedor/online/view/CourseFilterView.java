/*
 * Shows a filter chip with a title and an optional arrow. It switches background, text colour and
 * arrow among three looks: plain grey, expanded with a red up arrow, and checked with a red down
 * arrow. The public checked and expanded flags record the state. setCheckedText and reset change
 * checked, expand sets expanded, and refreshState collapses the chip back to the look that checked
 * calls for.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnedor.online.R;

public class CourseFilterView extends FrameLayout {
    private Context context;

    private String title;

    private boolean showArrow;

    public boolean checked;
    public boolean expanded;

    private TextView titleView;
    private ImageView arrowView;

    public CourseFilterView(Context context) {
        this(context, null);
    }

    public CourseFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CourseFilterView);
        if (typedArray != null) {
            // Styleable indices 1 and 0 supply the default title and whether the arrow shows. The
            // arrow is shown when that attribute is absent.
            title = typedArray.getString(1);
            showArrow = typedArray.getBoolean(0, true);

            typedArray.recycle();
        }

        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the ids found below belong to that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_vw_course_filter, this);

        titleView = findViewById(R.id.tv_title);
        arrowView = findViewById(R.id.iv_arrow);

        titleView.setText(title);
        arrowView.setImageResource(R.drawable.icon_course_filter_arrow_grey_down);
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        setBackgroundResource(R.drawable.bg_course_filter);
    }

    /**
     * Collapses after an expansion: it clears expanded but keeps a chosen filter highlighted.
     */
    public void refreshState(){
        expanded = false;
        if (checked){
            setBackgroundResource(R.drawable.bg_course_filter_open);
            titleView.setTextColor(getResources().getColor(R.color.color_text_primary));
            arrowView.setImageResource(R.drawable.icon_course_filter_arrow_red_down);
        }else {
            setBackgroundResource(R.drawable.bg_course_filter);
            titleView.setTextColor(getResources().getColor(R.color.color_333333));
            arrowView.setImageResource(R.drawable.icon_course_filter_arrow_grey_down);
        }
    }

    public void expand(){
        expanded = true;
        setBackgroundResource(R.drawable.bg_course_filter_open);
        titleView.setTextColor(getResources().getColor(R.color.color_text_primary));
        arrowView.setImageResource(R.drawable.icon_course_filter_arrow_red_up);
    }

    /**
     * Restores the title read from attributes, dropping any text set by setCheckedText.
     */
    public void reset() {
        titleView.setText(title);
        checked = false;
        refreshState();
    }

    /**
     * Leaves expanded as it was. The look matches the checked branch of refreshState.
     */
    public void setCheckedText(String text) {
        titleView.setText(text);

        titleView.setTextColor(getResources().getColor(R.color.color_text_primary));
        setBackgroundResource(R.drawable.bg_course_filter_open);
        arrowView.setImageResource(R.drawable.icon_course_filter_arrow_red_down);
        checked = true;
    }
}
