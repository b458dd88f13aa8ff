/*
 * Lists the user's bookmarked courses for one tag type and opens a course when its row is tapped.
 * newInstance stores the type under the tag_type key, onCreate reads it into tagType, and load
 * passes it with the page index and maxId to CourseRepository.getMyBookmark. Pages arrive as
 * CourseListBean and go to the DataCallback as a map of maxId and dataList. A row tap hands the
 * course id and the item itself to CourseDetailActivity.launchCourseOrDiagCheck.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.HomeSortCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseCollectionFragment extends BaseListFragment<CourseListBean.CourseItemBean> implements ContentLoader {
    /**
     * Must match the key read in onCreate; without arguments tagType stays null and is sent to
     * getMyBookmark as null.
     */
    private static final String TAG_TYPE_KEY = "tag_type";

    private String tagType;

    private CourseRepository favoriteService;

    /**
     * 实例化Fragment
     */
    public static MyCourseCollectionFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TAG_TYPE_KEY, type);
        MyCourseCollectionFragment fragment = new MyCourseCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the fragment's dataList, which must be the same list, in the
                // same order, that the adapter displays.
                CourseDetailActivity.launchCourseOrDiagCheck(getActivity(), dataList.get(position).id, dataList.get(position));
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(int pageNumIndex, String maxId, DataCallback callback) {
        // Created on the first load and reused for every later page.
        if (favoriteService == null)
            favoriteService = new CourseRepository();
        // The callback is typed Object because getMyBookmark also yields ChapterListBean pages for
        // the article list; only a CourseListBean becomes a page here.
        favoriteService.getMyBookmark(pageNumIndex, maxId, tagType, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Map<String, Object> result = null;
                // Any other response, including null, yields a null result that is still passed to
                // onData rather than onError.
                if (response instanceof CourseListBean) {
                    result = new HashMap<>();
                    CourseListBean courseList = (CourseListBean) response;
                    result.put("maxId", courseList.maxId);
                    result.put("dataList", courseList.data);
                }
                if (callback != null)
                    callback.onData(result);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null)
                    callback.onError(new Exception(message));
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CourseListBean.CourseItemBean> dataList) {
        return new HomeSortCourseAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_mine_collect_course_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagType = bundle.getString(TAG_TYPE_KEY);
        }

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }
}
