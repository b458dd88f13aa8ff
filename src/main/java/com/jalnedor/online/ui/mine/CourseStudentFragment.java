package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.CourseStudentAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.MemberCourseBean;
import com.jalnedor.online.callback.SearchListener;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.network.VoidCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学员课程列表：按筛选条件或搜索的姓名、手机号加载，可代学员取消预约；约课后收到广播刷新
 */
public class CourseStudentFragment extends BaseListFragment<MemberCourseBean> implements ContentLoader, SearchListener, VoidCallback {

    private OnlineApi onlineApi;

    private StudentCourseActivity.StudentCourseFilter filter = new StudentCourseActivity.StudentCourseFilter();

    private OnlineApi getOnlineApi() {
        if (onlineApi == null) {
            onlineApi = new OnlineApi();
        }
        return onlineApi;
    }

    /**
     * 筛选条件变化，从第一页重新加载
     */
    public void onResult(StudentCourseActivity.StudentCourseFilter requestFilter) {
        filter = requestFilter;
        loadData(true, false);
    }

    /**
     * 按学员姓名、学号或手机号搜索
     */
    @Override
    public void search(String key) {
        filter.memberNo = key;
        loadData(true, false);
    }

    // 代学员取消预约
    private void cancelReservation(int position) {
        MemberCourseBean course = dataList.get(position);
        showLoadingDialog();
        getOnlineApi().cancelSignUp(course.courseId, "", course.memberNo, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                dismissLoadingDialog();
                if (Boolean.FALSE.equals(response.data)) {
                    ToastUtil.showLongToast(getActivity(), response.msg);
                    return;
                }
                ToastUtil.showLongToast(getActivity(), "取消成功");
                loadData(true, false);
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(getActivity(), message);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ((CourseStudentAdapter) adapter).setCancelListener(new ValueCallback() {
            @Override
            public void invoke(Object data) {
                if (data instanceof Integer) {
                    cancelReservation((int) data);
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    @Override
    public void onDone() {
        loadData(true, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.addActionListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.removeActionListener(this);
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        getOnlineApi().fetchMemberCourses(maxId, pageSize, filter, new ResponseCallback<BaseResponse<CommonListBean<MemberCourseBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<MemberCourseBean>> response) {
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MemberCourseBean> dataList) {
        return new CourseStudentAdapter(dataList);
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
