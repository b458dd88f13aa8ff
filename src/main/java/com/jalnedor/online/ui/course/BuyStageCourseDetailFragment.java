/*
 * Shows the stages of one bought course as a list under a course info header. The arguments carry
 * three ids. onCreate reads them and joins EventDispatcher, load fills the list through
 * BaseListFragment, and initExtras adds the header once the course has arrived. Row buttons open
 * the booking or record screens, or cancel a booking in place. A successful cancel broadcasts an
 * action that returns through onDone and reloads the list.
 */
package com.jalnedor.online.ui.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.StageSessionInfoAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.StageSessionInfo;
import com.jalnedor.online.network.VoidCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段课详情：课程信息 + 每个阶段的约课情况，可约课、改约、取消预约、查看预约记录
 */
public class BuyStageCourseDetailFragment extends BaseListFragment<StageSessionInfo> implements ContentLoader, VoidCallback {
    /**
     * Argument keys written by newInstance and read in onCreate; both sides must use the same
     * keys.
     */
    private static final String ARG_COURSE_ID = "params_course_id";
    private static final String ARG_BUY_COURSE_ID = "params_buy_course_id";
    private static final String ARG_MEMBER_NO = "params_member_no";

    /**
     * These hold empty strings when a key is missing, and stay null when the fragment has no
     * arguments at all.
     */
    private String courseId;
    private String buyCourseId;
    private String memberNo;

    /**
     * Created in onCreate; every request this screen makes goes through it.
     */
    private OnlineApi api;

    /**
     * courseId selects the course info, booking, record and cancel requests, buyCourseId selects
     * the stage list, and memberNo is the member whose bookings are shown and changed.
     */
    public static BuyStageCourseDetailFragment newInstance(String courseId, String buyCourseId, String memberNo) {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        args.putString(ARG_BUY_COURSE_ID, buyCourseId);
        args.putString(ARG_MEMBER_NO, memberNo);
        BuyStageCourseDetailFragment fragment = new BuyStageCourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as an empty string rather than null.
            courseId = arguments.getString(ARG_COURSE_ID, "");
            buyCourseId = arguments.getString(ARG_BUY_COURSE_ID, "");
            memberNo = arguments.getString(ARG_MEMBER_NO, "");
        }
        api = new OnlineApi();
        // Booking, re-booking and cancelling elsewhere broadcast an action; the list reloads.
        EventDispatcher.addActionListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventDispatcher.removeActionListener(this);
    }

    @Override
    public void onDone() {
        // Any broadcast action, including one this fragment sent after a cancel, reloads the stage
        // list; the course header is not fetched again.
        loadData(true, false);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
        // The header is requested separately from the list and can arrive before or after it.
        loadCourseInfo();
    }

    private void loadCourseInfo() {
        api.fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && response.data != null) {
                    // The header is inflated with the list's parent only for its layout params and
                    // is not attached; setHeaderData on the adapter takes it from there.
                    View headerView = LayoutInflater.from(context).inflate(R.layout.layout_vw_course_info_header, (ViewGroup) recyclerView.getParent(), false);
                    ((StageSessionInfoAdapter) adapter).setHeaderData(context, response.data, headerView);
                    // Notifying loadMoreAdapter redraws the list with the new header.
                    loadMoreAdapter.notifyDataSetChanged();
                } else {
                    // After a failed reply the list still shows, only without a header.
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
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position can point past dataList if the list reloaded between layout and
                // click; such clicks are ignored.
                if (position < 0 || position >= dataList.size()) {
                    return;
                }
                StageSessionInfo info = dataList.get(position);
                int id = view.getId();
                if (id == R.id.tv_reservation) {
                    // The stage's raw status is mapped through CourseStatus before the booking
                    // screen receives it.
                    CourseSignupActivity.launchWithStage(context, courseId, info.stageId, memberNo, CourseStatus.getStatusByStatus(info.status));
                } else if (id == R.id.tv_reservation_record) {
                    CourseSignupRecordsActivity.launchWithStage(context, courseId, info.stageId, memberNo);
                } else if (id == R.id.tv_reservation_cancel) {
                    // Cancelling needs no extra screen, so it runs here with the stage's id.
                    cancelReservation(info.stageId);
                }
            }
        });
    }

    private void cancelReservation(String stageId) {
        // The loading dialog is dismissed on both the reply path and the failure path.
        showLoadingDialog();
        api.cancelSignUp(courseId, stageId, memberNo, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                dismissLoadingDialog();
                // Only an explicit false counts as refused; true data or null data falls through
                // to the success branch.
                if (Boolean.FALSE.equals(response.data)) {
                    ToastUtil.showLongToast(context, response.msg);
                    return;
                }
                ToastUtil.showLongToast(context, "取消成功");
                // The broadcast reaches this fragment's own onDone, which reloads the list and
                // shows the cancelled stage.
                EventDispatcher.broadcastAction();
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    /**
     * The stages of one purchase come in a single reply, so the list has one page.
     */
    @Override
    public void load(int page, String maxId, final DataCallback callback) {
        // page and maxId are ignored: every call fetches all stages of buyCourseId, with null as
        // the second argument.
        api.fetchStageSessions(buyCourseId, null, new ResponseCallback<BaseResponse<List<StageSessionInfo>>>() {
            @Override
            public void onResponse(BaseResponse<List<StageSessionInfo>> response) {
                Map<String, Object> result = new HashMap<>();
                // A maxId of -1 goes to the loader with every reply.
                result.put("maxId", "-1");
                // When the reply or its data is null, the map holds only maxId and no dataList
                // key.
                if (response != null && response.data != null) {
                    result.put("dataList", response.data);
                }
                // When callback is null, the reply is dropped.
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    // The failure text is wrapped in an Exception, because DataCallback reports
                    // errors in that form.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<StageSessionInfo> dataList) {
        // This adapter type is required, because loadCourseInfo casts adapter to
        // StageSessionInfoAdapter to attach the header.
        return new StageSessionInfoAdapter(dataList);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        // The fragment is its own loader, so BaseListFragment gets its rows from load above.
        return this;
    }
}
