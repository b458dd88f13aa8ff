package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.jalnedor.online.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 年月日滚轮选择页，用于开始/结束时间选择对话框
 */
public class DatePickerFragment extends Fragment {

    private WheelDatePicker datePicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_picker, container, false);
        datePicker = view.findViewById(R.id.wheel_date_picker);
        return view;
    }

    /**
     * 选中的日期，格式 yyyy-MM-dd；页面尚未创建时为今天
     */
    public String getSelectedDate() {
        Date date = datePicker != null ? datePicker.getCurrentDate() : new Date();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
