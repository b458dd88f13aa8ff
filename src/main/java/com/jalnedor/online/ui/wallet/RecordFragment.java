/*
 * A paged list fragment of RecordBean.DataBean items that is its own ContentLoader. The base list
 * class gets it from getDataProvider, calls load with a page number and maxId, and receives a map
 * through the DataCallback. Rows are drawn by RecordAdapter in a vertical LinearLayoutManager.
 */
package com.jalnedor.online.ui.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.wallet.RecordAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.RecordBean;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordFragment extends BaseListFragment<RecordBean.DataBean> implements ContentLoader {
    private OrderApi recordRepository;

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(final int page, String maxId, final DataCallback callback) {
        // The OrderApi is created on the first load and then reused for later pages.
        if (recordRepository == null) {
            recordRepository = new OrderApi();
        }
        recordRepository.getRecords(maxId, page, new ResponseCallback<BaseResponse<RecordBean>>() {

            // The map belongs to this callback object, so each load call starts with an empty one.
            // If the response or its data is null, the map is still passed to onData, empty, with
            // no maxId or dataList keys.
            Map<String, Object> result = new HashMap<>();

            @Override
            public void onResponse(BaseResponse<RecordBean> response) {
                if (response != null && response.data != null) {
                    result.put("maxId", response.data.getMaxId());
                    result.put("dataList", response.data.getData());
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // The failure message reaches the caller wrapped in an Exception.
                if (callback != null) {
                    callback.onError(new Exception(errMsg));
                }
            }

        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<RecordBean.DataBean> data) {
        return new RecordAdapter(data);
    }

    @Override
    protected Object getEmptyPrompt() {
        return 4;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

}
