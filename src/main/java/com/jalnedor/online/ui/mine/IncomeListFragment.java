/*
 * Pages through income records for a time range, with a header view that shows income totals. The
 * range comes first from the fragment arguments; later, onResult replaces both bounds and reloads.
 * Each load passes the cursor, page size and range to MineRepository.getIncome. It refreshes the
 * header totals from the same response and returns a map with "maxId" and "dataList" through the
 * DataCallback it is given.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MyIncomeListAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.mine.IncomeBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收入列表，时间范围来自参数 startTime / endTime，筛选结果经 onResult 传入
 */
public class IncomeListFragment extends BaseListFragment<IncomeBean.CourseListBean.Data> implements ContentLoader, ObjectCallback {

    /**
     * Created on the first load and reused for later pages.
     */
    private MineRepository mineRepository;

    /**
     * Either bound stays null if the arguments or the filter map leave it out, and is forwarded to
     * getIncome unchanged.
     */
    private String startTime;
    private String endTime;

    private View headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 收入汇总
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_income_list_header, null);
        adapter.addHeaderView(headerView);
    }

    /**
     * 筛选结果：包含 startTime 和 endTime 的 Map，更新后从第一页重新加载
     */
    @Override
    public void onResult(Object value) {
        // Values of any other type are ignored, leaving the current range and list as they are.
        if (value instanceof Map) {
            Map map = (Map) value;
            startTime = (String) map.get("startTime");
            endTime = (String) map.get("endTime");
            loadData(true, false);
        }
    }

    /**
     * Every amount goes through the course_price string resource, so all four totals share one
     * format around the server's preformatted strings.
     */
    private void bindSummary(IncomeBean income) {
        ((TextView) headerView.findViewById(R.id.tv_course_all_amount)).setText(getString(R.string.course_price, income.courseAllAmountStr));
        ((TextView) headerView.findViewById(R.id.tv_should_settlement_amount)).setText(getString(R.string.course_price, income.shouldSettlementAmountStr));
        ((TextView) headerView.findViewById(R.id.tv_already_settlement_amount)).setText(getString(R.string.course_price, income.alreadySettlementAmountStr));
        ((TextView) headerView.findViewById(R.id.tv_not_settlement_amount)).setText(getString(R.string.course_price, income.notSettlementAmountStr));
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        if (mineRepository == null) {
            mineRepository = new MineRepository();
        }
        mineRepository.getIncome(maxId, pageSize, startTime, endTime, new ResponseCallback<BaseResponse<IncomeBean>>() {
            @Override
            public void onResponse(BaseResponse<IncomeBean> response) {
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    // The totals are rebound on every page, so the header always shows the figures
                    // from the latest response.
                    bindSummary(response.data);
                    result = new HashMap<>();
                    IncomeBean.CourseListBean courseList = response.data.courseList;
                    if (courseList != null) {
                        result.put("maxId", courseList.maxId);
                        result.put("dataList", courseList.data);
                    } else {
                        result.put("maxId", "-1");
                    }
                }
                // A null result reaches the callback when the response or its data is missing.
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
    public BaseQuickAdapter createAdapter(List<IncomeBean.CourseListBean.Data> dataList) {
        return new MyIncomeListAdapter(dataList);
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
