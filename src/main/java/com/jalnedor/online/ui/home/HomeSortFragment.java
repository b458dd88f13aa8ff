/*
 * Lists the courses of one category for a course type, ten per request, through
 * CourseListRepository.getCourseList. newInstance puts the category id and type into the
 * arguments, and onCreate copies them into fields that load later reads. Each response becomes a
 * "maxId"/"dataList" map for the DataCallback, and failures go to onError as an Exception. A row
 * tap opens either course detail or live-course detail, depending on the item's typeId.
 */
package com.jalnedor.online.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.adapter.course.HomeSortCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseListRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.BuyCourseLiveDetailActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页--三级分类列表-tabFragment
 *
 */
@SuppressLint("ValidFragment")
public class HomeSortFragment extends BaseListFragment<CourseListBean.CourseItemBean> implements ContentLoader {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAMS_ID = "params_id";
    private static final String ARG_COURSE_TYPE = "course_type";
    /**
     * 分类id
     */
    private String paramsId;
    private String courseType;

    /**
     * Null values are allowed; they are stored as-is and later passed to getCourseList as null.
     */
    public static HomeSortFragment newInstance(String paramsId, String courseType) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAMS_ID, paramsId);
        args.putString(ARG_COURSE_TYPE, courseType);
        HomeSortFragment fragment = new HomeSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from the same dataList that the adapter shows.
                CourseListBean.CourseItemBean itemBean = dataList.get(position);
                // TextUtils.equals handles a null typeId. An item that matches neither the online
                // nor the live course type does nothing when tapped.
                if (TextUtils.equals(itemBean.typeId, CategoryType.OnLine.getCourseType())) {
                    //跳转课程详情
                    CourseDetailActivity.launchCourseOrDiagCheck(getActivity(), itemBean.id, itemBean);
                } else if (TextUtils.equals(itemBean.typeId, CategoryType.Live.getCourseType())) {
                    // Live items open the purchase-and-detail page by id only, while online items
                    // also pass the whole bean.
                    BuyCourseLiveDetailActivity.start(context, itemBean.id);
                }
            }
        });
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public void load(int cursorId, String cursor, final DataCallback callback) {
        // The repository is built on the first load and reused for later pages.
        if (courseApi == null) {
            courseApi = new CourseListRepository();
        }
        // Uses the category id and type from the arguments, a fixed page size of 10, and the
        // caller's cursor. cursorId is not used here.
        courseApi.getCourseList(paramsId, courseType, 10, cursor,
                new ResponseCallback<BaseResponse<CourseListBean>>() {
                    @Override
                    public void onResponse(BaseResponse<CourseListBean> resp) {
                        // Stays null when the response or its data is missing, and onData receives
                        // null in that case.
                        Map<String, Object> returnMap = null;
                        // Both resp and resp.data are checked for null before use.
                        if (resp != null && resp.data != null) {
                            returnMap = new HashMap<>();
                            CourseListBean bean = resp.data;
                            returnMap.put("maxId", bean.maxId);
                            returnMap.put("dataList", bean.data);
                        }
                        if (callback != null) {
                            callback.onData(returnMap);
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

    /**
     * Declared below load but holds no value until load first runs.
     */
    private CourseListRepository courseApi;

    @Override
    public BaseQuickAdapter createAdapter(List<CourseListBean.CourseItemBean> dataList) {
        return new HomeSortCourseAdapter(dataList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, both fields stay null and the request is sent with null category
            // and type.
            paramsId = args.getString(ARG_PARAMS_ID);
            courseType = args.getString(ARG_COURSE_TYPE);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical list with no reversed layout.
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }
}
