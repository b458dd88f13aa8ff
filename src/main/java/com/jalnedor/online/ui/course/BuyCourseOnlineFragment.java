/*
 * Lists the user's purchased online courses, filtered by a category chosen in a bottom picker.
 * initViews fetches the online categories and passes them to AppConfig.setCourseClassifies.
 * showClassifyDialog later builds the picker from AppConfig.courseClassifies, so the picker
 * appears only once that list is non-empty. load() sends the current classifyId with the online
 * category type and returns maxId and dataList as a map to the base list. Tapping a row opens the
 * level check result screen for diagnosis courses and the course detail for all others.
 */
package com.jalnedor.online.ui.course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.buy.CourseBuyOnlinelineAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckResultActivity;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;
import com.jalnedor.online.view.GuideCommonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCourseOnlineFragment extends BaseListFragment<PurchasedCourseBean> implements ContentLoader, ObjectCallback {
    private OnlineApi repository;

    private CourseFilterView filterView;
    private BottomPickerDialog classifyDialog;

    /**
     * Sent as "-1" until a category is picked. A picker confirm sets it to the picked category's
     * id, and onResult sets it to the first category's id.
     */
    private String classifyId = "-1";

    /**
     * Assigned only in showClassifyDialog. Its indexes match the picker rows, which is why a
     * confirmed index can be looked up here directly.
     */
    private List<HomeBean.HomeCourseClassify> classifies;

    /**
     * Takes no parameters. The arguments Bundle stays empty because the category type is fixed to
     * online.
     */
    public static BuyCourseOnlineFragment newInstance() {
        Bundle bundle = new Bundle();
        BuyCourseOnlineFragment fragment = new BuyCourseOnlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Reuses the offline course layout, which supplies the filter_course view looked up in
        // initData.
        return inflater.inflate(R.layout.fragment_offline_course, parent, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (repository == null) {
            repository = new OnlineApi();
        }
        // A failure is ignored and a null data field is not stored, so in either case the category
        // picker stays unavailable until some other path fills AppConfig.
        repository.fetchHomeCourseClassifies(CategoryType.OnLine.getType(), new ResponseCallback<BaseResponse<List<HomeBean.HomeCourseClassify>>>() {
            @Override
            public void onResponse(BaseResponse<List<HomeBean.HomeCourseClassify>> response) {
                if (response.data != null) {
                    AppConfig.setCourseClassifies(response.data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        filterView = (CourseFilterView) rootView.findViewById(R.id.filter_course);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        filterView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterView.expanded) {
                    filterView.refreshState();
                } else {
                    filterView.expand();
                    showClassifyDialog();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, android.view.View view, int i) {
                PurchasedCourseBean courseBean = dataList.get(i);
                if (courseBean != null) {
                    // Diagnosis courses open the personal level check result screen without any
                    // course id. All other courses open the course detail by courseId.
                    if (courseBean.diagCourseYn) { // 跳转到个人水平检测界面
                        PersonCheckResultActivity.launch(context);
                    } else {
                        CourseDetailActivity.launchCourse(getActivity(), courseBean.courseId);
                    }
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
    }

    @Override
    public void load(int pageNo, String keyword, DataCallback cb) {
        if (repository == null) {
            repository = new OnlineApi();
        }
        // classifyId goes in the same parameter slot that the offline fragment uses for its status
        // code.
        repository.fetchPurchasedCourses(pageNo, keyword, CategoryType.OnLine.getType(), classifyId, new ResponseCallback<BaseResponse<CommonListBean<PurchasedCourseBean>>>() {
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
        if (filterView.checked) {
            // The reset uses the dialog's first category. classifies is only assigned in
            // showClassifyDialog, so this relies on the dialog having been opened before a filter
            // could be checked.
            classifyId = classifies.get(0).id;
            filterView.reset();
            loadData(true, false);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter(List<PurchasedCourseBean> list) {
        return new CourseBuyOnlinelineAdapter(list);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_online_course_prompt);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    /**
     * When the cached list is null or empty and no dialog exists yet, nothing is shown. In that
     * case the dismiss listener that refreshes the filter view never fires for that click.
     */
    public void showClassifyDialog() {
        List<HomeBean.HomeCourseClassify> cached = AppConfig.courseClassifies;
        // The dialog is built once from the categories present at first open, and its picks index
        // that same list. Categories that reach the cache later do not show up until the fragment
        // is recreated.
        if (classifyDialog == null && cached != null && cached.size() > 0) { // 只需要加载一次
            classifies = cached;
            classifyDialog = new BottomPickerDialog(getActivity());
            List<String> classifyNames = new ArrayList<>();
            for (HomeBean.HomeCourseClassify classify : classifies) {
                classifyNames.add(classify.name);
            }
            classifyDialog.setPickerData("选择状态", classifyNames);
            classifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    filterView.refreshState();
                }
            });
            classifyDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object data) {
                    // The index picks a row of classifies. For example, index 1 sets classifyId to
                    // the second category's id, shows its name on the filter view and reloads from
                    // page one.
                    int pos = (int) data;
                    classifyId = classifies.get(pos).id;
                    filterView.setCheckedText(classifies.get(pos).name);
                    loadData(true, false);
                }
            });
        }

        if (classifyDialog != null) {
            classifyDialog.show();
        }
    }
}
