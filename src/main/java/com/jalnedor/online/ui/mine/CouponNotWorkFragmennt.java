/*
 * Paged list of invalid coupons built on BaseListFragment. getDataProvider returns this fragment,
 * so load supplies the pages. load asks MineRepository for coupons and hands each page to the
 * DataCallback as a map of maxId and dataList, or as an error. Rows are drawn by
 * MyNotworkCouponAdapter in a vertical LinearLayoutManager.
 */
package com.jalnedor.online.ui.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MyNotworkCouponAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.mine.CouponBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponNotWorkFragmennt extends BaseListFragment<CouponBean> implements ContentLoader, ObjectCallback{
    /**
     * One repository instance serves every page request.
     */
    private MineRepository presenter = new MineRepository();

    @Override
    public void initData() {
        super.initData();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    @Override
    public void load(int pageSize, String maxId, DataCallback callback) {
        // The cursor maxId, the page size and the fixed value 1 are passed on each request.
        presenter.getCouponsByStatus(maxId, pageSize, 1, new ResponseCallback<BaseResponse<CommonListBean<CouponBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<CouponBean>> response) {
                // A null response or null data gives the callback a null map rather than an empty
                // one.
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    // The maxId from the response is handed back so it can serve as the cursor for
                    // the next page.
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                // With a null callback, the page result is dropped silently.
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(new Exception(msg));
                }
            }
        });
    }

    @Override
    public void onResult(Object data) {
        // ObjectCallback result: empties the list and redraws it, whatever the data argument
        // holds.
        dataList.clear();
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CouponBean> dataList) {
        return new MyNotworkCouponAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return 3;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }
}
