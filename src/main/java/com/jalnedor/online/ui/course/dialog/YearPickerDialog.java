/*
 * Shows a bottom sheet with a wheel of years from 1970 through the current calendar year, each
 * labelled with a 年 suffix, and reports the confirmed year through YearSelectListener. The wheel
 * position and the years list share one index, so position equals year minus minYear. Title and
 * default year come from chainable setters called before show; onStart applies them, and the
 * initial scroll is posted to the picker so it runs later on the UI thread. Confirm reads the
 * wheel's current position, not the selectedYear field.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bin.david.form.utils.DensityUtils;
import com.jalnedor.online.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearPickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleText;
    private ImageView closeButton;
    private WheelPicker yearPicker;
    private TextView confirmButton;

    private String dialogTitle;
    // 默认选中的年份
    private String defaultYear;
    private int selectedYear;
    private int minYear = 1970;
    /**
     * Both bounds are reset in setupPicker, minYear to 1970 and maxYear to the current calendar
     * year, so 3000 never reaches the list.
     */
    private int maxYear = 3000;
    /**
     * Holds the same years as the wheel's labels, in the same order, so a wheel position indexes
     * it directly.
     */
    private List<Integer> years = new ArrayList<>();

    private YearSelectListener listener;

    public YearPickerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    /**
     * Reads the year at the wheel's current position; the String round-trip returns the same int
     * value.
     */
    private int getSelectedYear() {
        return Integer.valueOf(String.valueOf(years.get(yearPicker.getCurrentItemPosition())));
    }

    private void initViews(View parent) {
        titleText = parent.findViewById(R.id.tv_title_dialog);
        closeButton = parent.findViewById(R.id.iv_close_dialog);
        yearPicker = parent.findViewById(R.id.picker);
        confirmButton = parent.findViewById(R.id.btn_confirm_dialog);

        setupPicker();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setupPicker() {
        yearPicker.setIndicator(true); // 启用选中项指示线
        yearPicker.setVisibleItemCount(5);
        yearPicker.setSameWidth(false);
        yearPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        yearPicker.setItemTextColor(context.getResources().getColor(R.color.color_999999));
        yearPicker.setIndicatorColor(context.getResources().getColor(R.color.color_EEEEEE));
        yearPicker.setIndicatorSize(DensityUtils.dp2px(context, 1.0F));
        yearPicker.setItemTextSize(DensityUtils.dp2px(context, 16.0F)); // 字体大小设置

        this.minYear = 1970;
        // The upper bound is the device's current year, so later years cannot be chosen.
        this.maxYear = Calendar.getInstance().get(Calendar.YEAR);

        fillYears();
        // Records whatever the wheel shows right after setData; the real starting year is applied
        // later in applyWindowSettings.
        this.selectedYear = getSelectedYear();
    }

    private void applyWindowSettings() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            titleText.setText(this.dialogTitle);
        }
        // A default year must parse as an integer, or parseInt throws NumberFormatException when
        // the posted task runs.
        if (!TextUtils.isEmpty(defaultYear)) {
            // Posting defers the scroll to a later pass of the UI thread's queue, after onStart
            // has returned.
            yearPicker.post(new Runnable() {
                @Override
                public void run() {
                    YearPickerDialog.this.scrollToYear(Integer.parseInt(YearPickerDialog.this.defaultYear));
                }
            });
        } else {
            // With no default year the wheel starts at maxYear, the current year.
            yearPicker.post(new Runnable() {
                @Override
                public void run() {
                    YearPickerDialog.this.scrollToYear(YearPickerDialog.this.maxYear);
                }
            });
        }
    }

    private void scrollToSelectedYear() {
        // The position is the offset from minYear: a year five above minYear maps to position 5.
        yearPicker.setSelectedItemPosition(selectedYear - minYear);
    }

    private void fillYears() {
        List<String> yearStars = new ArrayList<>();
        // Appends without clearing, so it relies on running once, from initViews via onCreate.
        for (int year = minYear; year <= maxYear; year++) {
            years.add(year);
            yearStars.add(year + "年");
        }
        yearPicker.setData(yearStars);
    }

    public YearPickerDialog setOnYearSelectListener(YearSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stored only; applied in onStart, so set it before show.
     */
    public YearPickerDialog setDefaultYear(String year) {
        this.defaultYear = year;
        return this;
    }

    public void scrollToYear(int year) {
        // Only moves the wheel; confirm reads the wheel again, so a later scroll by the user
        // replaces this year.
        this.selectedYear = year;
        scrollToSelectedYear();
    }

    public YearPickerDialog setDialogTitle(String title) {
        this.dialogTitle = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close_dialog) {
            dismiss();
        } else if (viewId == R.id.btn_confirm_dialog) {
            if (listener != null) {
                // The year comes from the wheel's position at the moment of the tap.
                int selectedYear = getSelectedYear();
                listener.onYearSelected(selectedYear);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_year_picker_dialog, null);
        initViews(parent);
        bindListeners();
        setContentView(parent);
        setCancelable(true); // 设置是否可以按返回键取消
        setCanceledOnTouchOutside(true);// 设置是否可以点击窗口外部取消
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyWindowSettings();
    }

    public interface YearSelectListener {
        void onYearSelected(int year);
    }
}
