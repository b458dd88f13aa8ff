/*
 * Lists the user's purchased live courses one page at a time, with this fragment acting as the
 * ContentLoader for BaseListFragment. load sends the current classify id, which starts as "-1",
 * with each page request. initViews caches the live-course classifies in AppConfig, and
 * showClassifyDialog builds a picker from them. Picking an entry stores its id and reloads the
 * list, and onResult resets the filter to the first classify. Tapping a row opens
 * BuyCourseLiveDetailActivity for that course.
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
import com.jalnedor.online.adapter.buy.CourseBuyLiveAdapter;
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
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;
import com.jalnedor.online.view.GuideCommonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCourseLiveFragment extends BaseListFragment<PurchasedCourseBean> implements ContentLoader, ObjectCallback {

    private OnlineApi courseApi;
    private CourseFilterView filterView;
    private BottomPickerDialog classifyDialog;
    private List<HomeBean.HomeCourseClassify> classifyList;
    /**
     * Sent with every page request, and changed only by a picker confirm or by onResult.
     */
    private String selectedClassifyId = "-1";

    public static BuyCourseLiveFragment newInstance() {
        Bundle args = new Bundle();
        BuyCourseLiveFragment fragment = new BuyCourseLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_course, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        // The classifies are only cached here; the picker reads them later, so until this request
        // returns the filter shows no dialog.
        courseApi.fetchHomeCourseClassifies(CategoryType.Live.getType(), new ResponseCallback<BaseResponse<List<HomeBean.HomeCourseClassify>>>() {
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
        filterView = rootView.findViewById(R.id.filter_course);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on an expanded filter only refreshes its state; a click on a collapsed
                // one expands it and opens the picker.
                if (filterView.expanded) {
                    filterView.refreshState();
                    return;
                }
                filterView.expand();
                showClassifyDialog();
            }
        });
        // 点击列表
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used to index this fragment's dataList, which backs the adapter.
                PurchasedCourseBean item = dataList.get(position);
                if (item != null) BuyCourseLiveDetailActivity.start(context, item.courseId);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // 设置背景色
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    @Override
    public void load(int _limit, String _offset, DataCallback _callback) {
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        courseApi.fetchPurchasedCourses(_limit, _offset, CategoryType.Live.getType(), selectedClassifyId, new ResponseCallback<BaseResponse<CommonListBean<PurchasedCourseBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<PurchasedCourseBean>> response) {
                // The result is passed on as a map with the keys "maxId" and "dataList", or as
                // null when the response or its data is missing.
                Map<String, Object> map = null;
                if (response != null && response.data != null) {
                    map = new HashMap<>();
                    map.put("maxId", response.data.maxId);
                    map.put("dataList", response.data.data);
                }
                if (_callback != null) _callback.onData(map);
            }

            @Override
            public void onFailure(String message) {
                // The failure text is wrapped in an Exception because the callback takes one.
                if (_callback != null) _callback.onError(new Exception(message));
            }
        });
    }

    @Override
    public void onResult(Object data) {
        // Only when the filter is checked: resets the id to the first classify and reloads. This
        // relies on classifyList having been set by showClassifyDialog.
        if (filterView.checked) {
            selectedClassifyId = classifyList.get(0).id;
            filterView.reset();
            loadData(true, false);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter(List<PurchasedCourseBean> dataList) {
        return new CourseBuyLiveAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_online_course_prompt);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }


    public void showClassifyDialog() {
        List<HomeBean.HomeCourseClassify> list = AppConfig.courseClassifies;
        // The dialog is built once from the classifies present at that time, and its picks index
        // that same list; later changes to the cached list change neither.
        if (classifyDialog == null && list != null && list.size() > 0) {
            classifyList = list;
            classifyDialog = new BottomPickerDialog(getActivity());
            List<String> data = new ArrayList<>();
            for (HomeBean.HomeCourseClassify item : classifyList) {
                data.add(item.name);
            }
            classifyDialog.setPickerData("选择状态", data);
            // Closing the picker in any way refreshes the filter view's state.
            classifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    filterView.refreshState();
                }
            });
            classifyDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object o) {
                    // The picker returns the chosen position as an Integer index into
                    // classifyList; for example, position 2 picks the third classify and uses its
                    // id and name.
                    Integer value = (Integer) o;
                    int position = value.intValue();
                    selectedClassifyId = classifyList.get(position).id;
                    filterView.setCheckedText(classifyList.get(value).name);
                    loadData(true, false);
                }
            });
        }
        // When no classifies were cached, no dialog exists, and only the filter's expansion
        // happens.
        if (classifyDialog != null) {
            classifyDialog.show();
        }
    }
}
