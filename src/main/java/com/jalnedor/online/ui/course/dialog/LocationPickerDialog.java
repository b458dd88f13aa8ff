/*
 * A bottom-sheet dialog that lets the user pick a province and then one of its cities from a
 * single RecyclerView. The adapter shows itemNames, and each step refills that list with province
 * or city names. provinceIndex and cityIndex hold the selection, with -1 meaning not yet picked,
 * and the item click handler reads them to decide whether a tap picks a province or a city.
 * Callers set data and any preselection through chained setters before show(), and onStart
 * rebuilds the list from that state. Picking a city reports both indices to the callback and
 * dismisses the dialog.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.LocationPickerAdapter;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout and for building the list's layout manager.
     */
    private Context context;

    public LocationPickerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }


    private TextView provinceView, cityView, titleView;
    private ImageView closeView;
    private RecyclerView listView;
    private LocationPickerAdapter adapter;
    /**
     * Filled only by setProvinces. Every provinceIndex refers into this list, and every cityIndex
     * refers into the chosen province's children.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * This is the same list instance the adapter receives in setupList, so each view change clears
     * and refills it and then calls notifyDataSetChanged. Reassigning the field would detach it
     * from the adapter.
     */
    private List<String> itemNames = new ArrayList<>();


    /**
     * Creates the adapter through setupList, so this must run before bindListeners, which attaches
     * the item click listener to that adapter.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title_dialog);
        closeView = view.findViewById(R.id.iv_close_dialog);
        provinceView = view.findViewById(R.id.tv_select_province);
        cityView = view.findViewById(R.id.tv_select_city);
        listView = view.findViewById(R.id.rv_picker);
        setupList();
    }


    /**
     * Like resetToProvinces this clears itemNames first, so province names are not appended twice.
     */
    private void showProvinces() {
        titleView.setText("选择省/直辖市");
        // Unlike resetToProvinces, this leaves provinceIndex and cityIndex untouched. onStart uses
        // it when no province is preselected.
        provinceView.setText("");
        cityView.setVisibility(View.GONE);
        itemNames.clear();
        for (ProvinceBean item : provinces) {
            itemNames.add(item.name);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the list with the province's cities; if the province has none, itemNames keeps its
     * previous contents. When a cityIndex is pending, it is applied in a posted runnable so that
     * it runs after the list has laid out the new rows.
     */
    private void showCities(ProvinceBean province) {
        titleView.setText("选择城市");
        cityView.setVisibility(View.VISIBLE);
        cityView.setText("");
        List<CityBean> cities = province.children;
        if (cities != null && !cities.isEmpty()) {
            itemNames.clear();
            for (CityBean cityBean : cities) {
                itemNames.add(cityBean.name);
            }
            adapter.notifyDataSetChanged();
        }
        // Example: a dialog opened with setProvinceIndex(2) and setCityIndex(5) shows province 2's
        // cities, then labels city 5, scrolls to row 5 and resets cityIndex to -1, so the next tap
        // counts as a city pick.
        if (cityIndex != -1) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    CityBean city = cities.get(cityIndex);
                    if (city != null) {
                        cityView.setText(city.name);
                        listView.smoothScrollToPosition(cityIndex);
                        cityIndex = -1;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the city list for provinceIndex and clears cityIndex so the next tap picks a city.
     * It needs a valid provinceIndex; its two callers are the province pick and the city label,
     * which is shown only after a province is known.
     */
    private void showCityList() {
        titleView.setText("选择城市");
        cityIndex = -1;
        ProvinceBean province = provinces.get(provinceIndex);
        if (province != null) {
            List<CityBean> cities = province.children;
            // A province with no cities leaves the list empty.
            itemNames.clear();
            if (cities != null && !cities.isEmpty()) {
                for (CityBean city : cities) {
                    itemNames.add(city.name);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void bindListeners() {
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are dispatched by state: with no province, the tap picks a province; with a
                // province but no city, it picks a city; with both set, the tap does nothing.
                // Example: tapping row 3 picks province 3, and tapping row 1 next reports (3, 1).
                if (provinceIndex == -1) {
                    provinceIndex = position;
                    ProvinceBean province = provinces.get(position);
                    if (province != null) {
                        provinceView.setText(province.name);
                        cityView.setVisibility(View.VISIBLE);
                        cityView.setText("");
                        showCityList();
                        // Returns to the top so the city list does not keep the province list's
                        // scroll offset.
                        listView.smoothScrollToPosition(0);
                    }
                } else if (cityIndex == -1) {
                    cityIndex = position;
                    ProvinceBean province = provinces.get(provinceIndex);
                    if (province != null) {
                        showCities(province);
                    }
                    // The callback runs before dismiss, and a null callback just closes the
                    // dialog.
                    if (callback != null) {
                        callback.onLocationPicked(provinceIndex, cityIndex);
                    }
                    dismiss();
                }
            }
        });

    }

    /**
     * Triggered by tapping the province label. Clearing both indices makes the next tap a province
     * pick again.
     */
    private void resetToProvinces() {
        titleView.setText("选择省/直辖市");
        provinceIndex = -1;
        cityView.setVisibility(View.GONE);
        cityView.setText("");
        cityIndex = -1;
        itemNames.clear();
        for (ProvinceBean item : provinces) {
            itemNames.add(item.name);
        }
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        adapter = new LocationPickerAdapter(itemNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are told apart by view id, since one listener serves the close icon and both
        // labels.
        if (id == R.id.iv_close_dialog) {
            dismiss();
        } else if (id == R.id.tv_select_province) {
            resetToProvinces();
        } else if (id == R.id.tv_select_city) {
            showCityList();
        }
    }


    /**
     * Both indices refer into the list given to setProvinces and into that province's children.
     */
    public interface OnLocationPickedListener {
        void onLocationPicked(int provinceIndex, int cityIndex);
    }

    private OnLocationPickedListener callback;
    //选中的省份的index
    private int provinceIndex = -1;
    //选中的城市的index，默认为-1
    private int cityIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_location_picker_dialog, null);
        bindViews(view);
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // A preselected province reopens straight on its city list; otherwise the province list is
        // shown.
        if (provinceIndex != -1) {
            ProvinceBean province = provinces.get(provinceIndex);
            if (province != null) {
                provinceView.setText(province.name);
                showCities(province);
                return;
            }
        }
        showProvinces();


    }


    /**
     * Copies the given list, so later changes to the caller's list have no effect. It must be
     * called before show(), because onStart reads provinces.
     */
    public LocationPickerDialog setProvinces(List<ProvinceBean> list) {
        provinces.clear();
        provinces.addAll(list);
        return this;
    }

    public LocationPickerDialog setCallback(OnLocationPickedListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Must be a valid index into provinces when show() runs, since onStart calls provinces.get on
     * it.
     */
    public LocationPickerDialog setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
        return this;
    }

    /**
     * Must be a valid index into the preselected province's children; it is only consumed when a
     * province index is also set.
     */
    public LocationPickerDialog setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
        return this;
    }
}
