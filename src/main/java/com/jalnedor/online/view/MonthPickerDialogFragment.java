/*
 * A bottom-anchored dialog with two wheels for picking a year and a month, which reports the
 * choice through a TripleIntCallback. MonthPickerBuilder packs the title, year and month into the
 * fragment arguments. onCreateView styles the dialog window, onViewCreated binds the views and
 * fills the wheels from shared static lists, preselecting the given or current year and month, and
 * onResume sizes the window. Confirming dismisses the dialog and passes the selected year and
 * month to the listener, with -1 as the day.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bin.david.form.utils.DensityUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.network.TripleIntCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPickerDialogFragment extends DialogFragment {


    /**
     * Argument keys shared by the builder, which writes them, and initPickers, which reads them.
     */
    private static final String titleKey = "key_date_picker_title";
    private static final String yearKey = "key_date_picker_select_YEAR";
    private static final String monthKey = "key_date_picker_select_MONTH";
    /**
     * Unit suffixes appended to every wheel entry and stripped again in dispatchSelection, so the
     * lists and the parsing must use the same strings.
     */
    public static final String yearUnit = "年";
    public static final String monthUnit = "月";
    /**
     * Static and filled once per class load, so every dialog instance shares the same entries.
     */
    private static final List<String> years = new ArrayList<>();
    private static final List<String> months = new ArrayList<>();

    static {
        // Starts one below 1970 because the loop increments before adding. years gets 1970 through
        // 2050 (81 entries), and months gets 1 through 12 from the first twelve passes. For
        // example, 1999 with its unit sits at index 29.
        int yearNumber = 1969;
        int monthNumber = 0;
        while (yearNumber < 2050) {
            yearNumber++;
            years.add(yearNumber + yearUnit);
            if (monthNumber < 12) {
                monthNumber++;
                months.add(monthNumber + monthUnit);
            }
        }
    }

    /**
     * Set in onAttach and used for resources and the window service, so styling and sizing only
     * work while the fragment is attached.
     */
    private Context context;
    /**
     * Captured in onCreateView and reused in onResume to resize the window.
     */
    private Dialog dialog;

    private ImageView closeView;
    private Button confirmButton;

    private TextView titleView;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private TripleIntCallback listener;

    public MonthPickerDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        this.dialog = dialog;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A window feature must be requested before content is set, so it is requested
                // here, before the layout is inflated and returned.
                window.requestFeature(Window.FEATURE_NO_TITLE);

                // The transparent background lets the layout's own shape show, and gravity BOTTOM
                // pins the dialog to the bottom edge.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //将对话框底部
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams != null) {
                    layoutParams.gravity = Gravity.BOTTOM;
                    window.setAttributes(layoutParams);
                }
            }
        }
        return inflater.inflate(R.layout.fragment_month_picker_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the window takes the full real screen width and 60% of the real
        // height (for example 1200 px on a 2000 px tall display). getRealMetrics includes the
        // system bars.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        Window window = this.dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dm.widthPixels;
            params.height = (int) (dm.heightPixels * 0.6);
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_data_picker_title);
        closeView = view.findViewById(R.id.iv_close_dialog);
        confirmButton = view.findViewById(R.id.btn_dialog_confirm);
        yearPicker = view.findViewById(R.id.select_year_picker);
        monthPicker = view.findViewById(R.id.select_month_picker);
        initPickers();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the wheels are read afterwards; the fields
                // still hold the views, so dispatchSelection can read their positions.
                dismiss();
                if (listener != null) {
                    dispatchSelection();
                }
            }
        });
    }

    private void initPickers() {
        // Defaults are today's year and month, with the month made 1-based. Arguments override
        // them only when the builder stored a value; otherwise getInt returns the -1 default.
        int currentYear;
        int currentMonth;
        int currentDay;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle arguments = getArguments();
        if (arguments != null) {

            String title = arguments.getString(titleKey);
            // A null or empty title keeps the one set in the layout.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            int yearSelection = arguments.getInt(yearKey, -1);
            if (yearSelection != -1) {
                currentYear = yearSelection;
            }
            int monthSelection = arguments.getInt(monthKey, -1);
            if (monthSelection != -1) {
                currentMonth = monthSelection;
            }
        }
        configurePicker(yearPicker);
        configurePicker(monthPicker);

        // Positions are found by the same "<number><unit>" text the lists hold. A year outside
        // 1970–2050 or a month outside 1–12 gives -1 and leaves that wheel on its default item.
        final int yearIndex = years.indexOf(currentYear + yearUnit);
        final int monthIndex = months.indexOf(currentMonth + monthUnit);

        yearPicker.setData(years);
        monthPicker.setData(months);

        if (yearIndex != -1) {
            // The selection is posted to the view's message queue, so it is applied after the
            // current setup pass, once the data above is in place.
            yearPicker.post(new Runnable() {
                @Override
                public void run() {
                    yearPicker.setSelectedItemPosition(yearIndex);
                }
            });
        }

        if (monthIndex != -1) {
            monthPicker.post(new Runnable() {
                @Override
                public void run() {
                    monthPicker.setSelectedItemPosition(monthIndex);
                }
            });
        }
    }

    /**
     * Shared styling for both wheels: five rows visible, no wrap-around, selected text darker than
     * the rest, a 1 dp indicator line, and 16 dp text converted to pixels for the current screen.
     */
    private void configurePicker(WheelPicker picker) {
        picker.setIndicator(true);
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setAtmospheric(true);
        picker.setSameWidth(false);

        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        picker.setItemTextColor(context.getResources().getColor(R.color.color_999999));
        picker.setIndicatorColor(context.getResources().getColor(R.color.color_EEEEEE));
        picker.setIndicatorSize(DensityUtils.dp2px(context, 1));
        picker.setItemTextSize(DensityUtils.dp2px(context, 16));
    }


    /**
     * Maps the wheel positions back to list entries and parses the numbers after removing the
     * units, so the listener gets plain values such as 1999 and 3. The day slot is always -1
     * because this dialog has no day wheel.
     */
    private void dispatchSelection() {
        int yearIndex = yearPicker.getCurrentItemPosition();
        String yearString = years.get(yearIndex);
        int yearSelect = Integer.parseInt(yearString.replace(yearUnit, ""));
        int monthIndex = monthPicker.getCurrentItemPosition();
        String mString = months.get(monthIndex);
        int monthSelect = Integer.parseInt(mString.replace(monthUnit, ""));

        if (listener != null) {
            listener.onValuesChanged(yearSelect, monthSelect, -1);
        }
    }

    public void setListener(TripleIntCallback listener) {
        this.listener = listener;
    }

    public static class MonthPickerBuilder {
        private String title;
        private int year;
        private int month;

        /**
         * The title is always stored, even when null. The year is stored only from 1970 up and the
         * month only above 0, so an unset builder field of 0 falls back to the current date in
         * initPickers.
         */
        public MonthPickerDialogFragment build() {
            MonthPickerDialogFragment datePickerDialogFragment = new MonthPickerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(titleKey, getTitle());
            if (getYear() >= 1970) {
                bundle.putInt(yearKey, getYear());
            }
            if (getMonth() > 0) {
                bundle.putInt(monthKey, getMonth());
            }
            datePickerDialogFragment.setArguments(bundle);
            return datePickerDialogFragment;
        }

        private int getMonth() {
            return month;
        }

        public MonthPickerBuilder setMonth(int month) {
            this.month = month;
            return this;
        }

        private String getTitle() {
            return title;
        }

        public MonthPickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        private int getYear() {
            return year;
        }

        public MonthPickerBuilder setYear(int year) {
            this.year = year;
            return this;
        }
    }
}
