/*
 * Builds a filter header from a title and an arrow icon, with a public expanded flag that expand
 * and collapse keep in step with the background and arrow images. Every constructor ends in the
 * four-argument one, which calls init to read the title attribute, inflate the layout into this
 * view and show the collapsed look.
 */
package com.jalnedor.online.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnedor.online.R;

public class DialogFilterView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private ImageView arrowView;

    private String title;

    /**
     * Public and writable, but only expand and collapse also update the images, so setting it
     * directly leaves the look unchanged.
     */
    public boolean expanded;

    public void collapse() {
        expanded = false;
        setBackgroundResource(R.drawable.bg_course_filter);
        arrowView.setImageResource(R.drawable.icon_course_filter_arrow_grey_down);
    }

    public void expand() {
        expanded = true;
        setBackgroundResource(R.mipmap.ic_expandable_select_bg);
        arrowView.setImageResource(R.mipmap.ic_up_icon);
    }


    public DialogFilterView(@NonNull Context context) {
        this(context, null);
    }

    public DialogFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressLint("NewApi")
    public DialogFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads index 0 of the DialogFilterView styleable as the title and recycles the array. The
     * initial background and arrow match collapse(), and expanded starts false.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialogFilterView);
        if (typedArray != null) {
            title = typedArray.getString(0);
            typedArray.recycle();
        }
        LayoutInflater.from(this.context).inflate(R.layout.layout_dialog_filter_view, this);
        titleView = findViewById(R.id.tv_title);
        arrowView = findViewById(R.id.iv_arrow);
        titleView.setText(title);
        setBackgroundResource(R.drawable.bg_course_filter);
        arrowView.setImageResource(R.drawable.icon_course_filter_arrow_grey_down);
    }

}
