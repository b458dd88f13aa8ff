/*
 * A form row with a title and one or two tappable date fields that returns the picked dates as
 * text. init inflates the layout, reads the title and hint attributes, may hide the end field, and
 * then wires the click listeners. Each tap opens a DatePickerDialogFragment through the
 * FragmentManager given by setFragmentManager, starting from the last chosen date or from today.
 * The picker's callback stores the date and writes it as year-MM-DD followed by a space.
 * getStartTime, getEndTime and getTime read the text back, and clearTimes empties both fields but
 * keeps the stored dates.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.jalnedor.online.R;
import com.jalnedor.online.network.TripleIntCallback;

import java.util.Calendar;

public class JsmSelectTimeView extends LinearLayout {

    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;

    private View dividerView;
    /**
     * Must be set through setFragmentManager before a click; while it is null, taps on either date
     * field do nothing.
     */
    private FragmentManager fragmentManager;

    /**
     * Last picked date parts for each field. 0 means not yet picked, and a click replaces each
     * zero part with the matching part of today's date before opening the picker. Months are kept
     * 1-based, as seeded from Calendar.MONTH + 1.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    public JsmSelectTimeView(Context context) {
        this(context, null);
    }

    public JsmSelectTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both full constructors end in init, so every construction path inflates the layout and wires
     * the listeners; defStyleRes goes only to the superclass.
     */
    public JsmSelectTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JsmSelectTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * findViews must run after inflate, because the ids it looks up only exist in the inflated
     * layout, and the attribute handling below writes into those views.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_jsm_select_time_view, this);
        findViews();

        // Title styling is read from the JsmChooseItemView attribute set and date settings from
        // JsmSelectTimeView. The numbers passed to getString, getColor, getDimension and
        // getBoolean are positional indexes into those generated arrays, so they follow each
        // styleable's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JsmChooseItemView);
        TypedArray selectTimeTypeArray = context.obtainStyledAttributes(attrs, R.styleable.JsmSelectTimeView);

        String title = typedArray.getString(1);
        // -1 stands for "not given" for both color and size, and the checks below then keep the
        // layout's own styling.
        int titleColor = typedArray.getColor(3, -1);
        float titleSize = typedArray.getDimension(4, -1);

        // The end field is shown unless the attribute turns it off.
        boolean displayEndTime = selectTimeTypeArray.getBoolean(1, true);

        String startTimeHint = selectTimeTypeArray.getString(2);
        String endTimeHint = selectTimeTypeArray.getString(0);

        titleView.setText(title);
        startTimeView.setHint(startTimeHint);
        endTimeView.setHint(endTimeHint);

        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        if (titleSize != -1) {
            // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        // A hidden end field also stays empty, because the start callback only copies into a
        // visible end field; getTime then returns the start text alone.
        if (!displayEndTime) {
            dividerView.setVisibility(GONE);
            endTimeView.setVisibility(GONE);
        }

        setupClickListeners();
    }


    private void findViews() {
        titleView = findViewById(R.id.tv_select_time_title);
        startTimeView = findViewById(R.id.tv_select_start_time);

        dividerView = findViewById(R.id.divider_select_time);

        endTimeView = findViewById(R.id.tv_select_end_time);
    }


    private void setupClickListeners() {
        // The calendar is read once here, so the "today" used for seeding is the moment the view
        // was built, not the moment of the click.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        startTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentManager != null) {
                    if (startYear == 0) {
                        startYear = calendar.get(Calendar.YEAR);
                    }
                    if (startMonth == 0) {
                        startMonth = calendar.get(Calendar.MONTH) + 1;
                    }
                    if (startDay == 0) {
                        startDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialogFragment pickerDialogFragment = new DatePickerDialogFragment.DatePickerBuilder()
                            .title("开始时间")
                            .year(startYear)
                            .month(startMonth)
                            .day(startDay)
                            .build();
                    pickerDialogFragment.setOnDateSelectedListener(new TripleIntCallback() {
                        @Override
                        public void onValuesChanged(int year, int month, int day) {
                            // Storing the result makes the next opening of this picker start on
                            // the chosen date.
                            startYear = year;
                            startMonth = month;
                            startDay = day;
                            // Month and day are zero-padded to two digits: month 3 and day 7 give
                            // "-03-07 " after the year, with a trailing space that also ends up
                            // inside getTime's output.
                            StringBuilder builder = new StringBuilder();
                            builder.append(year).append("-");
                            if (month < 10) {
                                builder.append("0");
                            }
                            builder.append(month).append("-");
                            if (day < 10) {
                                builder.append(0);
                            }
                            builder.append(day).append(" ");
                            startTimeView.setText(builder.toString());
                            // An empty, shown end field takes the start date, so picking only a start
                            // still yields a complete range.
                            if (endTimeView.getVisibility() != GONE
                                    && TextUtils.isEmpty(endTimeView.getText().toString())) {
                                endTimeView.setText(builder.toString());
                            }
                        }
                    });
                    // The class's simple name serves as the fragment tag for both pickers.
                    pickerDialogFragment.show(fragmentManager,
                            DatePickerDialogFragment.class.getSimpleName());

                }
            }
        });
        endTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentManager != null) {
                    // Same seeding as the start field, but kept in separate end fields so each
                    // picker remembers its own date.
                    if (endYear == 0) {
                        endYear = calendar.get(Calendar.YEAR);
                    }
                    if (endMonth == 0) {
                        endMonth = calendar.get(Calendar.MONTH) + 1;
                    }
                    if (endDay == 0) {
                        endDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialogFragment pickerDialogFragment = new DatePickerDialogFragment.DatePickerBuilder()
                            .title("结束时间")
                            .year(endYear)
                            .month(endMonth)
                            .day(endDay)
                            .build();
                    // Unlike the start callback, this one never touches the start field.
                    pickerDialogFragment.setOnDateSelectedListener(new TripleIntCallback() {
                        @Override
                        public void onValuesChanged(int year, int month, int day) {
                            endYear = year;
                            endMonth = month;
                            endDay = day;
                            StringBuilder builder = new StringBuilder();
                            builder.append(year).append("-");
                            if (month < 10) {
                                builder.append("0");
                            }
                            builder.append(month).append("-");
                            if (day < 10) {
                                builder.append(0);
                            }
                            builder.append(day).append(" ");
                            endTimeView.setText(builder.toString());
                        }
                    });
                    pickerDialogFragment.show(fragmentManager,
                            DatePickerDialogFragment.class.getSimpleName());
                }
            }
        });
    }


    public String getEndTime() {
        return endTimeView.getText().toString();
    }

    public String getStartTime() {
        return startTimeView.getText().toString();
    }

    /**
     * Joins both texts with "-". Since each formatted date ends with a space, the result reads
     * "<start> -<end> ". An empty end field returns just the start text, which may itself be
     * empty.
     */
    public String getTime() {
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            return startTime;
        }
        return startTime + "-" + endTime;
    }

    /**
     * Only the shown text is cleared; the stored year, month and day stay, so the pickers reopen
     * on the last chosen dates.
     */
    public void clearTimes() {
        startTimeView.setText("");
        endTimeView.setText("");
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
