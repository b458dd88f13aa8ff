/*
 * A full-screen bottom dialog with three linked wheel pickers for province, city and district.
 * show() fills the province wheel and installs selection listeners. Turning the province wheel
 * rebuilds the city names and then the districts of that province's first city, and turning the
 * city wheel rebuilds only the districts. Confirm packs the three current wheel positions into a
 * LocationResult, passes it to the ValueCallback and dismisses. setTitleAndProvinces must come
 * before the first show(), because onCreate runs inside it and reads the title.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class LocationWheelDialog extends Dialog {
    private Context context;

    public LocationWheelDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    /**
     * Holds the wheel positions read at confirm time; confirm overwrites all three -1 defaults.
     */
    public static class LocationResult {
        public int provinceIndex = -1;
        public int cityIndex = -1;
        public int districtIndex = -1;
    }

    protected WheelPicker provincePicker;
    protected WheelPicker cityPicker;
    protected WheelPicker districtPicker;
    protected ImageView closeView;
    protected TextView titleView;
    protected TextView confirmView;
    /**
     * 省份数据
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * These three name lists are refilled in place and handed to their wheels through setData
     * after each rebuild.
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> districtNames = new ArrayList<>();
    /**
     * 界面
     */
    private View rootView;

    /**
     * Receives a LocationResult on confirm. When it is null, confirm only dismisses.
     */
    private ValueCallback listener;
    /**
     * 标题
     */
    private String title;

    /**
     * Reads from rootView, so it can run only after onCreate has inflated it.
     */
    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.iv_close);

        provincePicker = rootView.findViewById(R.id.iv_province_wheel_picker);
        cityPicker = rootView.findViewById(R.id.iv_city_wheel_picker);
        districtPicker = rootView.findViewById(R.id.iv_area_wheel_picker);
        confirmView = rootView.findViewById(R.id.tv_ensure);

    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window fills the screen, so this outer container stands in for touch-outside: a tap
        // on it closes the dialog.
        rootView.findViewById(R.id.rl_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // 拦截内容区域的点击，避免关闭对话框
        rootView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    LocationResult dialogData = new LocationResult();
                    // Positions are read from the wheels at the moment of the click, not from
                    // anything stored by the selection listeners.
                    dialogData.provinceIndex = provincePicker.getCurrentItemPosition();
                    dialogData.cityIndex = cityPicker.getCurrentItemPosition();
                    dialogData.districtIndex = districtPicker.getCurrentItemPosition();
                    listener.invoke(dialogData);
                }
                dismiss();
            }

        });

    }

    /**
     * Applies the same text colours, text size, indicator, atmospheric shading and item spacing to
     * all three wheels. Sizes given in dp are converted to pixels through DensityUtils3.
     */
    private void setupPickers() {
        //省区--
        provincePicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        provincePicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        provincePicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        //显示选中指示器
        provincePicker.setIndicator(true);
        //指示器大小
        provincePicker.setIndicatorSize(DensityUtils3.dp2px(context, 1.0F));
        //指示器颜色
        provincePicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        provincePicker.setAtmospheric(true);
        //item之间间距
        provincePicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));
        //City
        cityPicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        cityPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        cityPicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        //显示选中指示器
        cityPicker.setIndicator(true);
        //指示器大小
        cityPicker.setIndicatorSize(2);
        //指示器颜色
        cityPicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        cityPicker.setAtmospheric(true);
        //item之间间距
        cityPicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));
        //Area
        districtPicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        districtPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        districtPicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        //显示选中指示器
        districtPicker.setIndicator(true);
        //指示器大小
        districtPicker.setIndicatorSize(2);
        //指示器颜色
        districtPicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        districtPicker.setAtmospheric(true);
        //item之间间距
        districtPicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));

        // The title is applied only here in onCreate, so a later change to it does not reach the
        // view.
        titleView.setText(title);
    }


    /**
     * Keeps the caller's list reference instead of copying it, so the caller's edits show up the
     * next time show() rebuilds the names.
     */
    public void setTitleAndProvinces(String title, List<ProvinceBean> provinces) {
        this.title = title;
        this.provinces = provinces;
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pickers are bound and styled before the listeners are attached, because bindListeners
        // uses confirmView and the picker fields.
        rootView = View.inflate(context, R.layout.layout_loacation_wheel_bottom_dialog, null);
        Window w = getWindow();
        if (w != null) {
            //图层位置
            w.setGravity(Gravity.BOTTOM);
            w.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        setContentView(rootView);
        bindViews();
        setupPickers();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window w = getWindow();
        if (w != null) {
            //填充大小
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Data is loaded on every show(); provinceNames is rebuilt each time, so showing the same
     * dialog twice keeps one entry per province.
     */
    @Override
    public void show() {
        // Calls super.show() first so that, on the first show, onCreate has already created the
        // pickers this method uses.
        super.show();
        // Names are rebuilt from provinces on each show. This expects a non-empty list whose
        // provinces all have non-null children, because updateCities(0) reads province 0 and
        // iterates its children.
        provinceNames.clear();
        for (ProvinceBean itemProvBean : provinces) {
            provinceNames.add(itemProvBean.name);
        }
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                updateCities(position);
            }
        });
        cityPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The listener only receives the city position, so the province is read from the
                // province wheel.
                updateDistricts(provincePicker.getCurrentItemPosition(), position);
            }
        });
        provincePicker.setData(provinceNames);
        updateCities(0);
    }

    /**
     * Rebuilds the city wheel for the given province, then the districts for that province's first
     * city. A posted runnable moves the city wheel back to row 0 after it has taken the new data.
     * Example: turning to province 4 shows its cities, and the districts of city 0 of province 4.
     */
    private void updateCities(int provinceIndex) {
        if (provinces != null) {
            ProvinceBean province = provinces.get(provinceIndex);
            cityNames.clear();
            for (CityBean city : province.children) {
                cityNames.add(city.name);
            }
            cityPicker.setData(cityNames);
            updateDistricts(provinceIndex, 0);
            cityPicker.post(new Runnable() {
                @Override
                public void run() {
                    cityPicker.setSelectedItemPosition(0, false);
                }
            });
        }
    }

    /**
     * A province with no cities leaves the district wheel empty. Otherwise this expects the given
     * city's children to be non-null, and after posting it resets the district wheel to row 0.
     */
    private void updateDistricts(int provinceIndex, int cityIndex) {
        if (provinces != null) {
            districtNames.clear();
            ProvinceBean province = provinces.get(provinceIndex);
            List<CityBean> children = province.children;
            if (children != null && !children.isEmpty()) {
                CityBean cityBean = children.get(cityIndex);
                for (CityBean districtBean : cityBean.children) {
                    districtNames.add(districtBean.name);
                }
            }
            districtPicker.setData(districtNames);
            districtPicker.post(new Runnable() {
                @Override
                public void run() {
                    districtPicker.setSelectedItemPosition(0, false);
                }
            });
        }

    }
}
