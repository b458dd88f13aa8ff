/*
 * Shows a bottom-anchored dialog with a wheel date picker preset to today's date and reports the
 * chosen date as a "yyyy-MM-dd" string. onCreate inflates the layout, then runs initViews,
 * setupPicker and bindListeners in that order, because each one needs the fields the one before it
 * set. setupPicker reads title and hideDay only at that point, so callers must set them, and
 * usually the callback, before the dialog is first shown. Confirming passes the formatted date to
 * the callback, if there is one, and dismisses. The close icon only dismisses.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BottomDatePickerDialog extends Dialog {

    /**
     * Receives the formatted date when the user confirms; if it is null, confirming only dismisses
     * the dialog.
     */
    private ValueCallback callback;

    private Context context;

    private View contentView;

    private TextView titleView;

    private ImageView closeView;

    private TextView ensureView;

    private WheelDatePicker datePicker;

    private String title;

    /**
     * Read only in setupPicker during onCreate, so changing it after the dialog has been created
     * does not change the picker on screen.
     */
    private boolean hideDay = false;

    public BottomDatePickerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    /**
     * Must run after onCreate has inflated contentView; setupPicker and bindListeners both use the
     * views found here.
     */
    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        closeView = contentView.findViewById(R.id.iv_close);
        datePicker = contentView.findViewById(R.id.iv_wheel_picker);
        ensureView = contentView.findViewById(R.id.tv_ensure);
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDatePickerDialog.this.dismiss();
            }
        });

        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The pattern always includes a two-digit day, even when hideDay has hidden
                    // the day wheel. For example, year 2000, month 3, day 5 gives "2000-03-05".
                    String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datePicker.getCurrentDate());
                    callback.invoke(dateFormat);
                }
                BottomDatePickerDialog.this.dismiss();
            }
        });
    }

    private void setupPicker() {
        datePicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        datePicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        datePicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        datePicker.setIndicator(true);
        datePicker.setIndicatorSize(DensityUtils3.dp2px(context, 1.0F));
        datePicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        datePicker.setAtmospheric(true);
        datePicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so it is converted to a 1-based month before it goes to
        // the picker; a Calendar value of 2 selects month 3.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.setSelectedYear(currentYear);
        datePicker.setSelectedMonth(currentMonth);
        datePicker.setSelectedDay(currentDay);

        titleView.setText(title);

        // Hiding both the day label and the day wheel leaves only year and month visible;
        // invalidate redraws the picker without them.
        if (hideDay) {
            datePicker.getTextViewDay().setVisibility(View.GONE);
            datePicker.getWheelDayPicker().setVisibility(View.GONE);
            datePicker.invalidate();
        }
    }

    public void setHideDay(boolean hideDay) {
        this.hideDay = hideDay;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the layout root's own layout params are not applied, so the window is
        // sized explicitly in onStart.
        contentView = View.inflate(context, R.layout.layout_dialog_date_bottom_picker, null);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        setContentView(contentView);

        initViews();
        setupPicker();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The window fills the whole screen, so the inflated layout decides where the picker
            // sits; the bottom gravity and slide animation come from the settings made in
            // onCreate.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
