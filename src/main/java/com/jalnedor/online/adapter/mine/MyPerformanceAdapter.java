/*
 * Gives one row per string in the data list. The string itself is not read: each row's
 * RoundProgressView gets the fixed text "25%".
 */
package com.jalnedor.online.adapter.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.view.RoundProgressView;

import java.util.List;

public class MyPerformanceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MyPerformanceAdapter(@Nullable List<String> data) {
        super(R.layout.layout_vw_performance_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundProgressView progressView = helper.getView(R.id.round_progress_view);
        progressView.setProgressText("25%");
    }
}
