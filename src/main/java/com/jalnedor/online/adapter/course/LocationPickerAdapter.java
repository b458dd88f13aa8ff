/*
 * Binds each place-name string to the row's single text view, shown exactly as given with no
 * formatting. Row clicks are left to the adapter's own item listener.
 */
package com.jalnedor.online.adapter.course;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;

import java.util.List;

/**
 * 省市选择列表，每行一个地名
 */
public class LocationPickerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LocationPickerAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_location_picker_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_location_name, item);
    }
}
