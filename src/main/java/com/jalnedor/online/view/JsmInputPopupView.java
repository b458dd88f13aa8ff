/*
 * Shows a title and a value text with a trailing drawable, configured from XML attributes and
 * changed through small accessors. Every constructor inflates the layout and applies the
 * attributes before any setter can run.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalnedor.online.R;

public class JsmInputPopupView extends LinearLayout {
    private TextView titleView;
    private TextView valueView;

    public JsmInputPopupView(Context context) {
        this(context, null);
    }

    public JsmInputPopupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsmInputPopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Callable only on API 21 and above, as the four-argument LinearLayout constructor requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JsmInputPopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_jsm_input_popup_view, this);

        titleView = findViewById(R.id.tv_input_popup_view_title);
        valueView = findViewById(R.id.tv_input_popup_value);

        // Title and hint come from the JsmChooseItemView attribute set at indices 1 and 2. The
        // drawable and its padding come from JsmInputPopupView at indices 1 and 0.
        TypedArray popupArray = context.obtainStyledAttributes(attrs, R.styleable.JsmInputPopupView);
        TypedArray chooseArray = context.obtainStyledAttributes(attrs, R.styleable.JsmChooseItemView);

        String title = chooseArray.getString(1);
        String hint = chooseArray.getString(2);
        Drawable drawable = popupArray.getDrawable(1);
        // -1 marks a missing padding attribute, which leaves the TextView's own drawable padding
        // unchanged.
        float drawablePadding = popupArray.getDimension(0, -1);

        // Both arrays are recycled only after every value has been read from them.
        popupArray.recycle();
        chooseArray.recycle();

        titleView.setText(title);
        valueView.setHint(hint);
        if (drawablePadding != -1) {
            valueView.setCompoundDrawablePadding((int) drawablePadding);
        }
        // The drawable goes on the end side, which follows layout direction; a missing attribute
        // yields null, which clears any drawable there.
        valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Returns an empty string when the value view is missing.
     */
    public String getInputValue() {
        if (valueView != null) {
            return valueView.getText().toString();
        } else {
            return "";
        }
    }

    public void clearInput() {
        valueView.setText("");
    }

    public void setInputHint(String hint) {
        if (valueView != null) {
            valueView.setHint(hint);
        }
    }

    public void setInputTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setInputValue(String value) {
        if (valueView != null) {
            valueView.setText(value);
        }
    }
}
