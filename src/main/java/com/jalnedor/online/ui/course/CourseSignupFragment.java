/*
 * Lists the bookable sessions of one course, optionally narrowed to a stage, province, city and
 * time, and reports the row the user taps. courseId and stageId come from the arguments bundle
 * built by newInstance and read in onCreate. The other filters arrive through onResult, which
 * stores them and triggers a reload. The base list class reaches load through getDataProvider, and
 * load replaces dataList with the response. Taps mark the row selected in CourseSignupAdapter and
 * pass its bean to the callback registered with setCallback.
 */
package com.jalnedor.online.ui.course;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CourseSignupAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseSignupBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 课程预约
 */
public class CourseSignupFragment extends BaseListFragment<CourseSignupBean> implements ContentLoader, ObjectCallback {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String KEY_COURSE_ID = "params_course_id";
    private static final String KEY_STAGE_ID = "params_stage_id";

    private String courseId;
    private String stageId;

    /**
     * Filter values set by onResult; null until the host first calls it.
     */
    private String provinceId;
    private String cityId;
    private String time;
    private ValueCallback callback;

    private OnlineApi signupRequest;

    public static CourseSignupFragment newInstance(String courseId, String stageId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COURSE_ID, courseId);
        bundle.putString(KEY_STAGE_ID, stageId);
        CourseSignupFragment fragment = new CourseSignupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is tracked only when the adapter is a CourseSignupAdapter, the type
                // createAdapter returns.
                if (CourseSignupFragment.this.adapter instanceof CourseSignupAdapter) {
                    ((CourseSignupAdapter) CourseSignupFragment.this.adapter).setSelectedPosition(position);
                    // Notifies loadMoreAdapter so the list redraws with the new selection.
                    loadMoreAdapter.notifyDataSetChanged();
                    if (callback != null) {
                        callback.invoke(dataList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();

        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
        // Pull-to-refresh is off, so new loads come through onResult.
        pullDownView.setEnable(false);
        // 禁用无限加载
        loadMoreAdapter.hideFooter();
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CourseSignupBean> list) {
        return new CourseSignupAdapter(list);
    }

    @Override
    public void load(int page, String keyword, DataCallback callback) {
        if (signupRequest == null) {
            signupRequest = new OnlineApi();
        }
        signupRequest.fetchCourseSignups(courseId, stageId, provinceId, cityId, time, new ResponseCallback<BaseResponse<List<CourseSignupBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<CourseSignupBean>> response) {
                // On a null response or null data, the callback receives a null map.
                Map<String, Object> dataMap = null;
                if (response != null && response.data != null) {
                    dataMap = new HashMap<>();
                    // Old rows are cleared before the new ones are handed over, so results replace
                    // the list instead of appending to it.
                    dataList.clear(); // 清除原数据
                    // maxId is left empty because this list does not page.
                    dataMap.put("maxId","");
                    dataMap.put("dataList", response.data);
                }
                if (callback != null) {
                    callback.onData(dataMap);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    // Wraps the message in an Exception for the DataCallback.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString(KEY_COURSE_ID);
            stageId = bundle.getString(KEY_STAGE_ID);
        }
    }

    // 外部传入条件参数
    @Override
    public void onResult(Object o) {
        // Expects provinceId, cityId and time as strings, as built by the activity's
        // refreshSignupList; a non-Map argument is ignored.
        if (o instanceof Map) {
            Map<String, Object> value = (Map<String, Object>) o;
            provinceId = (String) value.get("provinceId");
            cityId = (String) value.get("cityId");
            time = (String) value.get("time");
            loadData(true, false);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }


}
