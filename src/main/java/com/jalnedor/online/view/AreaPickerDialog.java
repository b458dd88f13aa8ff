/*
 * Shows a bottom-anchored, full-window dialog with two linked wheel pickers: one lists province
 * names and the other lists the cities of the province currently selected. The caller supplies the
 * title and province list through setData and a callback through setSelectCallback, then calls
 * show. show fills the province wheel and wires it so each province change rebuilds the city
 * wheel. Confirming reports the two wheel positions as an AreaSelection, and the close button, the
 * outer area and confirm all dismiss the dialog.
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.network.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerDialog extends Dialog {
    private Context context;
    private String title;
    private View contentView;
    /**
     * Starts empty so there is a list before setData runs; setData stores the caller's list
     * reference itself, so later changes the caller makes to it are seen here.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    private TextView titleView;
    private ImageView closeButton;
    private WheelPicker provincePicker, cityPicker;
    private TextView confirmButton;
    // 显示的
    private List<String> provinceNames = new ArrayList<>();
    /**
     * A single buffer that updateCities clears and refills for each province, then hands to the
     * city wheel.
     */
    private List<String> cityNames = new ArrayList<>();
    // 选择回调
    private ValueCallback selectCallback;


    public AreaPickerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    private void bindViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        provincePicker = contentView.findViewById(R.id.iv_province_wheel_picker);
        cityPicker = contentView.findViewById(R.id.iv_city_wheel_picker);
        confirmButton = contentView.findViewById(R.id.tv_ensure);
    }

    /**
     * Rebuilds the city wheel from the children of the province at the given wheel position, in
     * list order. For example, position 2 yields the names of provinces.get(2).children. This
     * relies on the province wheel's data matching provinces index for index.
     */
    private void updateCities(int provinceSelection) {
        if (provinces != null) {
            cityNames.clear();
            for (CityBean city : provinces.get(provinceSelection).children) {
                cityNames.add(city.name);
            }
            cityPicker.setData(cityNames);
        }
    }
    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the full-window outer container dismiss the dialog, so it acts as the area
        // outside the sheet.
        contentView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This empty listener consumes taps on the content panel, so they do not fall through to
        // the outer container and close the dialog.
        contentView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    // Reports zero-based positions, not names; they index into provinces and into
                    // the chosen province's children, in the order given to setData.
                    AreaSelection selection = new AreaSelection();
                    selection.provinceIndex = provincePicker.getCurrentItemPosition();
                    selection.cityIndex = cityPicker.getCurrentItemPosition();
                    selectCallback.invoke(selection);
                }
                // Dismisses whether or not a callback is set.
                dismiss();
            }
        });
    }

    /**
     * Both wheels get the same text colours, 16dp text, indicator line and 25dp row spacing. The
     * title is applied here, during onCreate, so setData must be called before the first show for
     * its title to appear.
     */
    private void setupPickers() {
        provincePicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        provincePicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        provincePicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        provincePicker.setIndicator(true);
        provincePicker.setIndicatorSize(DensityUtils3.dp2px(context, 1.0F));
        provincePicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        provincePicker.setAtmospheric(true);
        provincePicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));

        cityPicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        cityPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        cityPicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        cityPicker.setIndicator(true);
        cityPicker.setIndicatorSize(2);
        cityPicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        cityPicker.setAtmospheric(true);
        cityPicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));

        titleView.setText(title);
    }

    public void setData(String title, List<ProvinceBean> provinces) {
        this.title = title;
        this.provinces = provinces;
    }

    public void setSelectCallback(ValueCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; onStart later stretches the window so this root fills the
        // screen.
        contentView = View.inflate(this.context, R.layout.layout_area_dialog_bottom_picker, null);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // Views are bound before setupPickers and setListeners because both methods use the bound
        // fields.
        setContentView(contentView);
        bindViews();
        setupPickers();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The window is stretched to full screen so the outer container covers the area around
            // the sheet and can catch taps there.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        // Calling super.show first lets Dialog run onCreate on the first show, so the pickers are
        // bound before they are filled below.
        super.show();
        // 填充省份名称
        provinceNames.clear();
        for (ProvinceBean provinceBean : provinces) {
            provinceNames.add(provinceBean.name);
        }

        // Each change of the selected province rebuilds the city list for that position.
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // 选中省之后，修改城市的值
                updateCities(position);
            }
        });
        // Province wheel data matches provinces index for index, so a wheel position can be passed
        // straight to updateCities.
        provincePicker.setData(provinceNames);
        // 主动触发一次
        updateCities(0);
    }

    /**
     * Holds the confirmed wheel positions, both zero-based.
     */
    public static class AreaSelection {
        public int provinceIndex;
        public int cityIndex;
    }
}
