/*
 * Lists the user's purchased courses of one category type, filtered by a status chosen in a bottom
 * picker, and sends taps to the matching detail, cancel or sign-in form screens. The base list
 * gets its data through getDataProvider, which returns this fragment, so load() is the fetch step.
 * It sends the current statusFilter and courseType, then hands a map with maxId and dataList back
 * to the list's callback. Picking a status, a successful cancel, an onDone event and each onResume
 * all restart from the first page with loadData(true, false). The fragment registers with
 * EventDispatcher in onCreate and unregisters in onDestroy, and onDone and onResult are its
 * handlers.
 */
package com.jalnedor.online.ui.course;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.jalnedor.online.adapter.buy.CourseBuyOfflinelineAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.network.VoidCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.course.detail.VipCourseDetailActivity;
import com.jalnedor.online.ui.mine.sign_form.InputSignFormActivity;
import com.jalnedor.online.ui.mine.sign_form.InputSignFormDetailActivity;
import com.jalnedor.online.utils.EventDispatcher;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;
import com.jalnedor.online.view.GuideCommonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCourseOfflineFragment extends BaseListFragment<PurchasedCourseBean> implements ContentLoader, ObjectCallback, VoidCallback {
    /**
     * Created lazily in load() on the first fetch. cancelCourse uses it without creating it, so a
     * cancel depends on load() having run at least once before.
     */
    private OnlineApi repository;

    private CourseFilterView filterView;
    private BottomPickerDialog statusDialog;
    /**
     * Holds one display name per CourseStatus, in values() order. The picker returns the confirmed
     * row's index, and CourseStatus.getStatus turns that index back into a status, so this order
     * and the index getStatus expects have to agree.
     */
    private List<String> statusNames;
    /**
     * Starts at STATUS_ALL, and onResult puts it back to STATUS_ALL. Its pos, as a string, is sent
     * as the status parameter of every fetch.
     */
    private CourseStatus statusFilter = CourseStatus.STATUS_ALL;

    /**
     * Defaults to the offline type. initViews overwrites it with the params_type argument whenever
     * the fragment has arguments.
     */
    private String courseType = CategoryType.Offline.getType();

    private static final String PARAMS_TYPE_KEY = "params_type";

    /**
     * The position indexes dataList, and the course's courseId is sent with two empty strings. A
     * response whose data is Boolean.FALSE shows the server message and leaves the list as it is.
     * Any other data, including null because Boolean.FALSE.equals(null) is false, counts as
     * success and reloads from page one.
     */
    private void cancelCourse(int position) {
        showLoadingDialog();
        repository.cancelSignUp(dataList.get(position).courseId, "", "", new ResponseCallback<BaseResponse<Boolean>>() {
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

    /**
     * 跳转数据录入界面
     */
    private void openSignForm(long courseId) {
        // The record id, not the course id, is what the sign-up listener passes here.
        InputSignFormActivity.startById(context, courseId);
    }

    /**
     * The course type is stored in the arguments Bundle so that initViews can read it back,
     * including after the system recreates the fragment.
     */
    public static BuyCourseOfflineFragment newInstance(String courseType) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_TYPE_KEY, courseType);
        BuyCourseOfflineFragment fragment = new BuyCourseOfflineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_course, parent, false);
    }


    /**
     * The dialog is built on first use and then reused, so its entries are the statusNames that
     * existed at that moment. Dismissing it refreshes the filter view. A confirmed value that is
     * not an Integer is ignored. For example, picking the third entry passes 2, getStatus(2)
     * becomes the filter, its desc is shown on the filter view, and the list reloads from page
     * one.
     */
    public void showStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new BottomPickerDialog(getActivity());
            statusDialog.setPickerData("选择状态", statusNames);
            statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    filterView.refreshState();
                }
            });
            statusDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object data) {
                    if (data instanceof Integer) {
                        statusFilter = CourseStatus.getStatus((Integer) data);
                        filterView.setCheckedText(statusFilter.desc);
                        loadData(true, false);
                    }
                }
            });
        }

        statusDialog.show();
    }

    /**
     * The arguments and the status names are set up before super.initViews() runs.
     */
    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseType = bundle.getString(PARAMS_TYPE_KEY);
        }
        statusNames = new ArrayList<>();
        for (CourseStatus s : CourseStatus.values()) {
            statusNames.add(s.desc);
        }

        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();

        // filterView is assigned only here, and initListeners and onResult dereference it without
        // a null check.
        filterView = rootView.findViewById(R.id.filter_course);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // A click while the filter is expanded only refreshes its state. Otherwise the click
        // expands it and opens the status picker, and dismissing the picker refreshes the state
        // again.
        filterView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterView.expanded) {
                    filterView.refreshState();
                } else {
                    filterView.expand();
                    showStatusDialog();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Routing depends on oto. STATUS_1 opens the VIP detail when vipYn is set and the
                // normal course detail otherwise. STATUS_2 opens the stage detail with courseId
                // and the record id as a string. Any other mode opens BuyDetailActivity, in its
                // frozen variant when status equals STATUS_5.pos.
                PurchasedCourseBean courseBean = dataList.get(i);
                if (courseBean == null) {
                    return;
                }
                int oto = courseBean.oto;
                if (oto == CourseMode.STATUS_1.type) {
                    if (courseBean.vipYn) {
                        VipCourseDetailActivity.start(context, courseBean.courseId);
                    } else { // 点击跳转到线上线下线下课的详情
                        CourseDetailActivity.launchCourse(context, courseBean.courseId);
                    }

                } else if (oto == CourseMode.STATUS_2.type) { // 如果是阶段课,则跳转阶段课详情界面
                    BuyStageCourseDetailActivity.start(context, courseBean.courseId, String.valueOf(courseBean.id), "");

                } else {
                    // 点击跳转现场课详情
                    if (courseBean.status == CourseStatus.STATUS_5.pos) { // 已冻结
                        BuyDetailActivity.startFrozen(getActivity(), courseBean.courseId, true);
                    } else {
                        BuyDetailActivity.start(getActivity(), courseBean.courseId);
                    }
                }
            }
        });

        // 处理item 子类点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the reserve-detail button is handled. It uses the same frozen rule as a row
                // tap, so both paths open the same screen for a given record.
                if (view.getId() == R.id.btn_goto_reserve_detail) {
                    PurchasedCourseBean courseBean = dataList.get(i);
                    if (courseBean == null) {
                        return;
                    } else {
                        if (courseBean.status == CourseStatus.STATUS_5.pos) { // 已冻结
                            BuyDetailActivity.startFrozen(getActivity(), courseBean.courseId, true);
                        } else {
                            BuyDetailActivity.start(getActivity(), courseBean.courseId);
                        }

                    }
                }
            }
        });

        ((CourseBuyOfflinelineAdapter) adapter).setCancelListener(
                new ValueCallback() {
                    @Override
                    public void invoke(Object data) {
                        // The adapter reports the row position; a value that is not an Integer is
                        // dropped.
                        if (data instanceof Integer) {
                            cancelCourse((int) data);
                        }
                    }
                }
        );

        ((CourseBuyOfflinelineAdapter) adapter).setSignupListener(new CourseBuyOfflinelineAdapter.SignupListener() {
            @Override
            public void onSignup(int pos) {
                // Nothing happens unless startRegisterFormYn is set. An already submitted form
                // opens its detail from registerImgUrl, and otherwise the form entry opens for the
                // record id.
                PurchasedCourseBean courseBean = dataList.get(pos);
                if (courseBean != null) {
                    if (courseBean.startRegisterFormYn) {
                        if (courseBean.submitRegisterFormYn) { // 已提交查看详情数据
                            InputSignFormDetailActivity.start(context, courseBean.registerImgUrl);
                        } else { // 未提交,跳转签到表单录入
                            openSignForm(courseBean.id);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onDone() {
        // Runs when EventDispatcher fires a VoidCallback event and reloads the list from page one.
        loadData(true, false);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    /**
     * Uses the same map shape as the online fragment. A null response or a null data field passes
     * null to cb.onData, a failure message is wrapped in an Exception, and a null cb is tolerated
     * on both paths.
     */
    @Override
    public void load(int pageNo, String keyword, DataCallback cb) {
        if (repository == null) {
            repository = new OnlineApi();
        }

        // For example, STATUS_ALL sends the string form of its own pos value, so "all" is a status
        // code like any other.
        String status = String.valueOf(statusFilter.pos);
        repository.fetchPurchasedCourses(pageNo, keyword, courseType, status, new ResponseCallback<BaseResponse<CommonListBean<PurchasedCourseBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<PurchasedCourseBean>> response) {
                Map<String, Object> result = null;
                if (response == null || response.data == null) {
                } else {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                if (cb != null) {
                    cb.onData(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (cb != null) {
                    cb.onError(new Exception(error));
                }
            }
        });
    }

    @Override
    public void onResult(Object data) {
        // Acts only while a status is checked. It then drops back to STATUS_ALL, clears the filter
        // view and reloads; otherwise the call does nothing.
        if (filterView.checked) {
            statusFilter = CourseStatus.STATUS_ALL;
            filterView.reset();
            loadData(true, false);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter(List<PurchasedCourseBean> list) {
        // initListeners casts adapter to this type to set the cancel and sign-up listeners, so the
        // two must stay in step.
        return new CourseBuyOfflinelineAdapter(list);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_online_course_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so that the dispatcher does not keep calling a
        // destroyed fragment.
        EventDispatcher.addActionListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.removeActionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from a detail or form screen
        // always shows fresh data.
        if (isResumed()) {
            loadData(true, false);
        }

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
