/*
 * Builds the three wheels from plain WheelPicker instances and keeps the date only as wheel
 * positions, so the year is 1900 plus the year wheel's index and day 1 sits at index 0. It offers
 * no date-selected listener, while the library's WheelDatePicker has setOnDateSelectedListener.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for WheelPicker 1.1's WheelDatePicker: year, month and day wheels side by side, each
 * followed by its label, the day wheel holding the days of the selected month. The years run from
 * 1900 to 2100; it starts on today.
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final TextView textViewYear;
    private final TextView textViewMonth;
    private final TextView textViewDay;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new WheelPicker(context);
        monthPicker = new WheelPicker(context);
        dayPicker = new WheelPicker(context);
        textViewYear = label(context, "年");
        textViewMonth = label(context, "月");
        textViewDay = label(context, "日");
        addView(yearPicker);
        addView(textViewYear);
        addView(monthPicker);
        addView(textViewMonth);
        addView(dayPicker);
        addView(textViewDay);

        List<Integer> years = new ArrayList<>();
        for (int year = MIN_YEAR; year <= MAX_YEAR; year++) {
            years.add(year);
        }
        yearPicker.setData(years);
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
        monthPicker.setData(months);
        yearPicker.setOnItemSelectedListener(this);
        monthPicker.setOnItemSelectedListener(this);

        Calendar today = Calendar.getInstance();
        setSelectedYear(today.get(Calendar.YEAR));
        setSelectedMonth(today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= count; day++) {
            days.add(day);
        }
        dayPicker.setData(days);
    }

    /**
     * Choosing a year or month only rebuilds the day wheel here; no date listener is told, unlike
     * the library, which reports the new date.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        updateDays();
    }

    public int getSelectedYear() {
        return MIN_YEAR + yearPicker.getCurrentItemPosition();
    }

    public int getSelectedMonth() {
        return 1 + monthPicker.getCurrentItemPosition();
    }

    public int getSelectedDay() {
        return 1 + dayPicker.getCurrentItemPosition();
    }

    public void setSelectedYear(int year) {
        yearPicker.setSelectedItemPosition(year - MIN_YEAR, false);
        updateDays();
    }

    public void setSelectedMonth(int month) {
        monthPicker.setSelectedItemPosition(month - 1, false);
        updateDays();
    }

    public void setSelectedDay(int day) {
        dayPicker.setSelectedItemPosition(day - 1, false);
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, getSelectedDay());
        return calendar.getTime();
    }

    public TextView getTextViewDay() {
        return textViewDay;
    }

    /**
     * Typed as a plain WheelPicker here, while the library's getter returns its dedicated day
     * picker class.
     */
    public WheelPicker getWheelDayPicker() {
        return dayPicker;
    }

    public void setItemTextColor(int color) {
        yearPicker.setItemTextColor(color);
        monthPicker.setItemTextColor(color);
        dayPicker.setItemTextColor(color);
        textViewYear.setTextColor(color);
        textViewMonth.setTextColor(color);
        textViewDay.setTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public void setItemTextSize(int size) {
        yearPicker.setItemTextSize(size);
        monthPicker.setItemTextSize(size);
        dayPicker.setItemTextSize(size);
        textViewYear.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        textViewMonth.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        textViewDay.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setIndicator(boolean hasIndicator) {
        yearPicker.setIndicator(hasIndicator);
        monthPicker.setIndicator(hasIndicator);
        dayPicker.setIndicator(hasIndicator);
    }

    public void setIndicatorSize(int size) {
        yearPicker.setIndicatorSize(size);
        monthPicker.setIndicatorSize(size);
        dayPicker.setIndicatorSize(size);
    }

    public void setIndicatorColor(int color) {
        yearPicker.setIndicatorColor(color);
        monthPicker.setIndicatorColor(color);
        dayPicker.setIndicatorColor(color);
    }

    public void setAtmospheric(boolean hasAtmospheric) {
        yearPicker.setAtmospheric(hasAtmospheric);
        monthPicker.setAtmospheric(hasAtmospheric);
        dayPicker.setAtmospheric(hasAtmospheric);
    }

    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        monthPicker.setItemSpace(space);
        dayPicker.setItemSpace(space);
    }
}
