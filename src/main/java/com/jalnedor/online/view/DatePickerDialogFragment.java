/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, and hands the chosen
 * date to a TripleIntCallback. A static block fills shared label lists once. The builder packs an
 * optional title and initial date into arguments, and initPickers reads them back, using today's
 * date for any part left out. onCreateView removes the title bar and pins the window to the
 * bottom, and onResume sizes it to the full screen width and 60% of its height. Month and year
 * listeners trim the day wheel to the month's length, and the confirm button parses the three
 * current labels back into numbers.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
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

/**
 * Bottom-anchored year/month/day wheel picker. Build it through DatePickerBuilder, which stores
 * the initial values as arguments. The confirm button reports the chosen date through TripleIntCallback
 * as (year, month 1-12, day).
 */
public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and later used for colour resources, the dp conversions and the
     * WindowManager, so styling and resizing depend on the fragment being attached first.
     */
    private Context context;
    /**
     * Captured in onCreateView and reused by onResume to resize the window.
     */
    private Dialog dialog;

    private TripleIntCallback listener;

    private TextView titleView;
    private ImageView closeIcon;
    private Button confirmButton;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;

    /**
     * Argument keys written by DatePickerBuilder.build and read back in initPickers; an absent key
     * reads as -1 and leaves today's value in place.
     */
    private static final String titleKey = "key_date_picker_title";
    private static final String yearKey = "key_date_picker_select_YEAR";
    private static final String monthKey = "key_date_picker_select_MONTH";
    private static final String dayKey = "key_date_picker_select_DAY";

    /**
     * Each wheel label is a number followed by one of these suffixes, so parsing a label means
     * removing the suffix and reading the rest as an int.
     */
    public static final String yearSuffix = "年";
    public static final String monthSuffix = "月";
    public static final String daySuffix = "日";

    /**
     * Static and shared by all instances; filled once in the static block and not modified
     * afterwards, because the day wheel's shorter lists are built from copies.
     */
    private static final List<String> yearItems = new ArrayList<>();
    private static final List<String> monthItems = new ArrayList<>();
    private static final List<String> dayItems = new ArrayList<>();

    static {
        // 确定开始时间与结束时间
        int startY = 1969;
        int startM = 0;
        int startD = 0;
        int endY = 2050;
        int endM = 12;
        int endD = 31;
        // 准备数据
        while (startY < endY) {
            startY ++;
            yearItems.add(startY + yearSuffix);
            if (startM < endM){
                startM ++;
                monthItems.add(startM + monthSuffix);
            }
            if (startD < endD){
                startD ++;
                dayItems.add(startD + daySuffix);
            }
        }
    }

    public DatePickerDialogFragment() {}

    public static class DatePickerBuilder {
        private String title;
        private int year;
        private int month;
        private int day;

        /**
         * Only values that pass a check reach the arguments: a year below 1970, or a month or day
         * of 0 or less, is left out and later replaced by today's value. No upper bound is
         * checked, so month 13, for example, is stored but matches no label, and no selection is
         * applied for it.
         */
        public DatePickerDialogFragment build() {
            DatePickerDialogFragment fragment = new DatePickerDialogFragment();
            Bundle args = new Bundle();
            // The title is stored even when null; initPickers shows it only if it is non-empty.
            args.putString(titleKey, getTitle());
            if (getYear() >= 1970) {
                args.putInt(yearKey, getYear());
            }
            if (getMonth() > 0) {
                args.putInt(monthKey, getMonth());
            }
            if (getDay() > 0) {
                args.putInt(dayKey, getDay());
            }
            fragment.setArguments(args);
            return fragment;
        }

        private int getDay() {
            return day;
        }

        public DatePickerBuilder day(int day) {
            this.day = day;
            return this;
        }

        private int getMonth() {
            return month;
        }


        public DatePickerBuilder month(int month) {
            this.month = month;
            return this;
        }

        private String getTitle() {
            return title;
        }

        public DatePickerBuilder title(String title) {
            this.title = title;
            return this;
        }

        private int getYear() {
            return year;
        }

        public DatePickerBuilder year(int year) {
            this.year = year;
            return this;
        }


    }

    /**
     * Turns each wheel's position back into a number by indexing the full static lists. Indexing
     * dayItems stays correct while the day wheel shows a shorter list, because every shortened
     * list is a prefix of dayItems: position 28 is "29日" in both. The month is 1-based, as the
     * labels are.
     */
    private void notifyDateSelected() {
        int yearPosition = yearPicker.getCurrentItemPosition();
        String yearItem = yearItems.get(yearPosition);
        int year = Integer.parseInt(yearItem.replace(yearSuffix, ""));

        int monthPosition = monthPicker.getCurrentItemPosition();
        String monthItem = monthItems.get(monthPosition);
        int month = Integer.parseInt(monthItem.replace(monthSuffix, ""));

        int dayPosition = dayPicker.getCurrentItemPosition();
        String dayItem = dayItems.get(dayPosition);
        int day = Integer.parseInt(dayItem.replace(daySuffix, ""));

        if (listener != null){
            listener.onValuesChanged(year, month, day);
        }
    }

    public void setOnDateSelectedListener(TripleIntCallback listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

    }

    /**
     * Requests the no-title feature here because a window feature must be requested before the
     * dialog's content is set. Tapping outside cancels the dialog, and BOTTOM gravity anchors it
     * to the lower edge of the screen. The layout is inflated without attaching, because the
     * dialog adds it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.gravity = Gravity.BOTTOM;
                    window.setAttributes(attributes);
                }
            }
        }
        return inflater.inflate(R.layout.fragment_data_picker_dialog, container, false);
    }


    /**
     * Sizing happens here, after the window is shown. Real metrics include the system bars, so on
     * a 1080 x 2400 display the window becomes 1080 wide and (int)(2400 * 0.6) = 1440 high. This
     * relies on the dialog field captured in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = displayMetrics.widthPixels;
            attributes.height = (int) (displayMetrics.heightPixels * 0.6);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    /**
     * Looks up the six views, fills and positions the wheels, then wires the buttons: the close
     * icon only dismisses, while confirm dismisses and then reports the selection.
     */
    private void initViews(View root) {
        titleView = root.findViewById(R.id.tv_data_picker_title);
        closeIcon = root.findViewById(R.id.iv_close_dialog);
        confirmButton = root.findViewById(R.id.btn_dialog_confirm);
        yearPicker = root.findViewById(R.id.select_year_picker);
        monthPicker = root.findViewById(R.id.select_month_picker);
        dayPicker = root.findViewById(R.id.select_day_picker);
        initPickers();
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before reporting; the report reads positions from the wheel fields
                // captured in initViews.
                dismiss();
                if (listener != null) {
                    notifyDateSelected();
                }
            }
        });
    }

    /**
     * Starts from today's date, with Calendar.MONTH shifted from 0-based to 1-based, and lets each
     * argument present in the bundle override its part.
     */
    private void initPickers() {
        String title = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(titleKey);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            int i = bundle.getInt(yearKey, -1);
            if (i != -1) {
                year = i;
            }

            int v = bundle.getInt(monthKey, -1);
            if (v != -1) {
                month = v;
            }
            int n = bundle.getInt(dayKey, -1);
            if (n != -1) {
                day = n;
            }
        }

        styleWheelPicker(yearPicker);
        styleWheelPicker(monthPicker);
        styleWheelPicker(dayPicker);
        // Positions are found by label, so a value outside the lists (a year before 1970 or after
        // 2050, month 13, day 32) gives -1 and no selection is applied to that wheel. Example:
        // year 2024 becomes "2024年", found at index 54.
        int yearPos = yearItems.indexOf(year + yearSuffix);
        int monthPos = monthItems.indexOf(month + monthSuffix);
        int dayPos = dayItems.indexOf(day + daySuffix);
        yearPicker.setData(yearItems);
        monthPicker.setData(monthItems);
        dayPicker.setData(dayItems);
        if (yearPos != -1) {
            // The selection is posted to the wheel's message queue, so it runs after the current
            // setup pass, once setData has been applied.
            yearPicker.post(new Runnable() {
                @Override
                public void run() {
                    yearPicker.setSelectedItemPosition(yearPos);
                }
            });
        }
        if (monthPos != -1) {
            monthPicker.post(new Runnable() {
                @Override
                public void run() {
                    monthPicker.setSelectedItemPosition(monthPos);
                }
            });
        }
        if (dayPos != -1) {
            dayPicker.post(new Runnable() {
                @Override
                public void run() {
                    dayPicker.setSelectedItemPosition(dayPos);
                }
            });
        }

        // A change of month or of year recomputes the day list, so February follows the selected
        // year.
        setupMonthListener();
    }

    /**
     * Both listeners feed the same day-list logic. A month change uses the chosen month, and a
     * year change replays it with the current month so that a switch to or from a leap year
     * reaches February.
     */
    private void setupMonthListener() {
        WheelPicker.OnItemSelectedListener monthListener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int month = Integer.parseInt(data.toString().replace(monthSuffix, ""));
                // Works on a copy so the shared static dayItems is never shortened; removing from
                // it directly would shrink the day wheel for every later dialog.
                List<String> days = new ArrayList<>();
                days.addAll(dayItems);
                int yearPos = yearPicker.getCurrentItemPosition();
                String yearItem = yearItems.get(yearPos);
                int year = Integer.parseInt(yearItem.replace(yearSuffix, ""));
                switch (month) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        dayPicker.setData(dayItems);
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        // Drops the last label, "31日", leaving days 1-30.
                        days.remove(days.size() - 1);
                        dayPicker.setData(days);
                        break;
                    case 2:
                        // Applies the Gregorian leap-year rule to the year wheel's current value.
                        // 2024 is divisible by 4 and not by 100, so it keeps 29 days (31 minus 2).
                        // 2000 qualifies through the 400 rule. 2023 keeps 28 days (31 minus 3).
                        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                            days = days.subList(0, days.size() - 2);
                        } else {
                            days = days.subList(0, days.size() - 3);
                        }
                        dayPicker.setData(days);
                        break;
                }
            }
        };
        monthPicker.setOnItemSelectedListener(monthListener);
        // Rebuilds the day list by calling the month listener directly with the month wheel's
        // current label and position.
        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int monthPos = monthPicker.getCurrentItemPosition();
                monthListener.onItemSelected(monthPicker, monthItems.get(monthPos), monthPos);
            }
        });
    }

    /**
     * Applies the shared look: five visible rows, no wrap-around, atmospheric fading, a 1 dp
     * indicator line and 16 dp text converted to pixels. It reads the context field, so the
     * fragment must already be attached.
     */
    private void styleWheelPicker(WheelPicker wheelPicker) {
        wheelPicker.setIndicator(true);
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setCyclic(false);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setSameWidth(false);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.color_999999));
        wheelPicker.setIndicatorColor(context.getResources().getColor(R.color.color_EEEEEE));
        wheelPicker.setIndicatorSize(DensityUtils.dp2px(context, 1));
        wheelPicker.setItemTextSize(DensityUtils.dp2px(context, 16));
    }


}
