/*
 * Shows a paged, two-column grid of courses filtered by a tag type and tag id given at creation.
 * The list base class calls load() through getDataProvider(). load() fetches a page from
 * HomeRepository and hands it back as a map holding the next maxId and the items. Tapping an item
 * opens the online course detail or the live course page, chosen by its typeId. onResult() reloads
 * the list.
 */
package com.jalnedor.online.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.HomeRecommendCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.HomeRepository;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.BuyCourseLiveDetailActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCourseFragment extends BaseListFragment<CourseListBean.CourseItemBean> implements ContentLoader, ObjectCallback {
    /**
     * Argument keys written by newInstance() and read in onCreate(). Missing arguments leave both
     * values at 0.
     */
    public static final String KEY_TAG_TYPE="tagType";
    public static final String KEY_TAG_ID="tagId";
    private View contentView;
    private int tagType;
    private int tagId;

    private HomeRepository courseListPresenter;

    public static HomeCourseFragment newInstance(int tagType, int tagId){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAG_TYPE,tagType);
        bundle.putInt(KEY_TAG_ID,tagId);
        HomeCourseFragment fragment = new HomeCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_course_list, container, false);
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Items whose typeId matches neither the online nor the live type do nothing on tap.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseListBean.CourseItemBean bean = dataList.get(position);
                if (bean!=null){
                    if (TextUtils.equals(bean.typeId, CategoryType.OnLine.getCourseType())){
                        CourseDetailActivity.launchCourseOrDiagCheck(context,bean.id,bean);
                    }else if (TextUtils.equals(bean.typeId, CategoryType.Live.getCourseType())){
                        // 直播
                        BuyCourseLiveDetailActivity.start(context,bean.id);
                    }
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Pull-down is switched off, so the list only reloads through onResult() and the base
        // class's own paging.
        this.pullDownView.setEnable(false);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(final int pageIndex, final String maxId, final DataCallback dataCallback) {
        if (courseListPresenter == null) {
            courseListPresenter = new HomeRepository();
        }
        // Each request sends the tag filter from the arguments together with the page index and
        // the last maxId, so the next page continues from the previous one.
        courseListPresenter.getCourseList(this.tagType, this.tagId, pageIndex, maxId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(String message) {
                if (dataCallback != null) {
                    dataCallback.onError(new Exception(message));
                }
            }

            @Override
            public void onResponse(Object data) {
                // A response that is not a CourseListBean gives a null map to onData(). A
                // CourseListBean gives a map with "maxId" and "dataList", the keys the caller
                // reads.
                Map<String, Object> map = null;
                if (data instanceof CourseListBean) {
                    map = new HashMap<>();
                    CourseListBean bean = (CourseListBean) data;
                    map.put("maxId", bean.maxId);
                    map.put("dataList", bean.data);

                }
                if (dataCallback != null) {
                    dataCallback.onData(map);
                }
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // Any result object triggers the same reload; its value is not used.
        loadData(true, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CourseListBean.CourseItemBean> dataList) {
        return new HomeRecommendCourseAdapter(dataList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the filter before any load() call can use it.
        Bundle arguments = getArguments();
        if (arguments!=null){
            this.tagType=arguments.getInt(KEY_TAG_TYPE);
            this.tagId=arguments.getInt(KEY_TAG_ID);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        return gridLayoutManager;
    }

    @Override
    public ContentLoader getDataProvider() {
        // The fragment is its own data source, so load() above serves every page request.
        return this;
    }
}
