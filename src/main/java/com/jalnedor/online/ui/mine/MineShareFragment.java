/*
 * Lists the articles the user has shared, paging through MineRepository.getMineShareList. Each
 * page goes back as a map with "maxId" and "dataList" to the DataCallback passed into load.
 * Tapping a row opens ShareDetailActivity for that row's articleId.
 */
package com.jalnedor.online.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.adapter.mine.MineShareAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.mine.MineShareBean;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的分享：分享过的文章及其浏览、报名人数，点开看分享明细
 */
public class MineShareFragment extends BaseListFragment<MineShareBean> implements ContentLoader {
    /**
     * Created on the first load and reused for later pages.
     */
    private MineRepository repository;

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is looked up in the fragment's dataList, so that list must
                // hold the adapter's items in the same order.
                ShareDetailActivity.start(context, dataList.get(position).articleId);
            }
        });
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        if (repository == null) {
            repository = new MineRepository();
        }
        repository.getMineShareList(maxId, pageSize, new ResponseCallback<BaseResponse<CommonListBean<MineShareBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<MineShareBean>> response) {
                Map<String, Object> result = null;
                // A response without data yields a null result, not an empty map.
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    // Uses the same "maxId" and "dataList" keys as the other list fragments' load
                    // methods.
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                callback.onData(result);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onError(new Exception(errMsg));
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MineShareBean> dataList) {
        return new MineShareAdapter(dataList);
    }
}
