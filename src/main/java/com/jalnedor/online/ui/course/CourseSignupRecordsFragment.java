/*
 * Shows a paged list of course sign-up records fetched through OnlineApi, using the course, stage
 * and member ids carried in a SignupParams argument. The fragment hands itself to the list base
 * class as the ContentLoader. The base class then calls load for each page and gets back a map
 * holding the next maxId and that page's records. When no stage id is given, the fragment also
 * fetches the course itself and binds it as a header above the list.
 */
package com.jalnedor.online.ui.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CourseSignupRecordsAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.SignUpRecordBean;
import com.jalnedor.online.ui.BaseListFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSignupRecordsFragment extends BaseListFragment<SignUpRecordBean> implements ContentLoader {

    private static final String PARAMS_KEY = "params_bean";
    /**
     * Read from the arguments in initViews, then dereferenced by initExtras, loadCourseInfo and
     * load, so it must be set before any of them runs.
     */
    private SignupParams params;

    /**
     * Created by whichever of loadCourseInfo or load runs first, then shared by both.
     */
    private OnlineApi presenter;

    /**
     * Serializable so it can be stored in the fragment's argument Bundle; stageCount and
     * learnCount are only passed on to the course header binding.
     */
    public static class SignupParams implements Serializable {
        public String courseId;
        public String stageId;
        public String memberNo;
        public int stageCount;
        public int learnCount;
    }

    /**
     * Putting params in the arguments Bundle rather than a field lets the platform hand them back
     * when it recreates the fragment.
     */
    public static CourseSignupRecordsFragment newInstance(SignupParams params) {
        Bundle args = new Bundle();
        args.putSerializable(PARAMS_KEY, params);
        CourseSignupRecordsFragment fragment = new CourseSignupRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            params = (SignupParams) bundle.getSerializable(PARAMS_KEY);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));

        /// 显示 课程信息
        if (TextUtils.isEmpty(params.stageId)) {
            loadCourseInfo();
        }
    }

    private void loadCourseInfo() {
        if (presenter == null) {
            presenter = new OnlineApi();
        }
        presenter.fetchCourseItemById(params.courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                // Any code other than the success code shows the server's message as a toast, and
                // no header is added.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    CourseListBean.CourseItemBean course = response.data;
                    // 设置在 header
                    if (adapter instanceof CourseSignupRecordsAdapter) {
                        // Inflating against the RecyclerView's parent with attach set to false
                        // gives the header that parent's layout params without adding it to the
                        // parent.
                        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_vw_course_info_header, (ViewGroup) recyclerView.getParent(), false);
                        ((CourseSignupRecordsAdapter) adapter).bindCourseHeader(context, course, params.stageCount, params.learnCount, headerView);
                        // The wrapping load-more adapter is the one notified, so the list redraws
                        // with the new header.
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    @Override
    public void load(int page, String maxId, final DataCallback callback) {
        if (presenter == null) {
            presenter = new OnlineApi();
        }
        presenter.fetchSignUpRecords(maxId, page, params.courseId, params.stageId, params.memberNo, new ResponseCallback<BaseResponse<CommonListBean<SignUpRecordBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<SignUpRecordBean>> response) {
                // A null response or null data leaves the map null, and that null is still passed
                // to onData; otherwise the map holds the next paging cursor under "maxId" and the
                // page's records under "dataList".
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
                    // The failure text is wrapped in an Exception because that is what
                    // DataCallback.onError takes.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<SignUpRecordBean> list) {
        return new CourseSignupRecordsAdapter(list);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical and not reversed, so records run top to bottom in server order.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        // Returning this makes this fragment's load method the page source for the list.
        return this;
    }
}
