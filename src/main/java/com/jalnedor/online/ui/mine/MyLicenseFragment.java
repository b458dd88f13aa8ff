/*
 * Supplies the license list to BaseListFragment by acting as its own ContentLoader. The base class
 * calls load with an offset and a maxId cursor; load asks MineRepository for that page and hands
 * the result to the DataCallback as a map holding the next maxId and the page's items. The
 * adapter, layout manager and empty-state prompt come from the overrides here, and tapping a row
 * opens MineLicenseDetailActivity with that license's certificateUrl.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MineLicenseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.mine.MineLicenseBean;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLicenseFragment extends BaseListFragment<MineLicenseBean> implements ContentLoader {
    /**
     * Created lazily on the first load call and reused for every later page.
     */
    private MineRepository presenter;

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    /**
     * The arguments Bundle is empty; it is set only so the fragment carries a Bundle for the
     * framework to keep.
     */
    public static MyLicenseFragment newInstance() {
        Bundle args = new Bundle();
        MyLicenseFragment fragment = new MyLicenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the base class's dataList, the same list handed to
                // createAdapter; a null entry at that position is ignored and nothing opens.
                MineLicenseBean bean = dataList.get(position);
                if (bean != null) {
                    MineLicenseDetailActivity.start(context, bean.certificateUrl);
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // rootView and context are base-class fields, so this must not run before the base class
        // has set them.
        rootView.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
    }

    @Override
    public void load(int offset, String maxId, final DataCallback callback) {
        if (presenter == null) {
            presenter = new MineRepository();
        }
        // The maxId passed in is forwarded unchanged, so paging depends on the cursor returned by
        // the previous call.
        presenter.getLicenses(offset, maxId, new ResponseCallback<BaseResponse<BaseListBean<MineLicenseBean>>>() {
            @Override
            public void onResponse(BaseResponse<BaseListBean<MineLicenseBean>> response) {
                // Stays null when the response or its data is missing, and that null is what
                // onData receives.
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    // Carries the server's next-page cursor alongside the items so the caller can
                    // request the following page.
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    // The server's message is wrapped in an Exception because DataCallback reports
                    // failures as exceptions, not strings.
                    callback.onError(new Exception(errMsg));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MineLicenseBean> dataList) {
        return new MineLicenseAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        // Icon and text resource ids shown when the list has no items.
        return new GuideCommonView.PromptInfo(R.mipmap.icon_my_license_empty, R.string.empty_no_mine_license_prompt);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A single vertical column in normal, non-reversed order.
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }
}
