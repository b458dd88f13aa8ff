/*
 * Shows a tab strip over a swipeable pager with one page per material category fetched from the
 * server. newInstance stores whether poster categories are hidden, and initViews reads that flag
 * back. initExtras wires the strip, pager and adapter together and then calls loadCategories,
 * which fills the adapter and the tabs from the same filtered list. initData must run before
 * initExtras, because tabStrip and contentPager stay null until it looks them up. Anything passed
 * to onResult goes straight to the adapter's updateFragments.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.CenterPageAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.api2.CourseContentRepository;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.MaterialType;
import com.jalnedor.online.network.ObjectCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课程中心  --  视频、文章内容被选中的Fragment。
 */
public class CourseCenterContentFragment extends BaseFragment implements ObjectCallback {

    /**
     * Bundle key shared by newInstance and initViews, so both must use this same constant.
     */
    private static final String hidePosterListKey = "hide_poster_list";

    private SlidingTabStrip tabStrip;
    private SlideViewPager contentPager;
    private CenterPageAdapter pageAdapter;
    private List<CommonTabModel> tabModels;
    /**
     * Stays false when there are no arguments, and Bundle.getBoolean also returns false when the
     * key is absent.
     */
    private boolean hidePosterList = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_center_content, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Created here because the category response appends to it, so it must exist before
        // loadCategories runs.
        tabModels = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle != null) {
            hidePosterList = bundle.getBoolean(hidePosterListKey);
        }
    }

    @Override
    public void initData() {
        super.initData();
        rootView.hideTitleBar();
        contentPager = rootView.findViewById(R.id.vp_content);
        tabStrip = rootView.findViewById(R.id.tab_container);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Uses the child fragment manager, so the category pages belong to this fragment rather
        // than to the activity.
        pageAdapter = new CenterPageAdapter(getChildFragmentManager());
        tabStrip.setViewPager(contentPager);
        contentPager.setAdapter(pageAdapter);
        // Pages up to three positions from the current one stay created while the user swipes.
        contentPager.setOffscreenPageLimit(3);
        loadCategories();
    }

    private void loadCategories() {
        new CourseContentRepository().getMaterialCategories(new ResponseCallback<BaseResponse<List<MaterialCategoryBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<MaterialCategoryBean>> response) {
                if(response != null) {
                    List<MaterialCategoryBean> list = response.data;
                    // Iterates with an explicit Iterator so that poster entries can be removed
                    // from the list in place while walking it.
                    Iterator<MaterialCategoryBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        MaterialCategoryBean item = iterator.next();
                        if(item != null) {
                            // Removing the entry from the list itself keeps tabs and pages
                            // aligned. For example, with the flag set, [video, poster, article]
                            // becomes [video, article], giving two tabs and two pages.
                            if(hidePosterList && item.type == MaterialType.Poster.getType()) {
                                iterator.remove();
                                continue;
                            }
                            tabModels.add(new CommonTabModel(item.title));
                        }
                    }
                    // The adapter receives the filtered list, so it never builds a page for a
                    // removed poster category.
                    pageAdapter.setCategories(list);
                    // Tabs are applied 200 ms after setCategories, on the UI thread through the
                    // strip's own handler.
                    tabStrip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabStrip.setTabs(tabModels);
                            tabStrip.invalidate();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure only the message is shown, and the tabs and pages remain empty.
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // Any value passes through unchanged, for example the query string posted by
        // CourseCenterSearchActivity.
        pageAdapter.updateFragments(result);
    }

    /**
     * The course center screen passes false and the search screen passes true.
     */
    public static CourseCenterContentFragment newInstance(boolean hidePosterList) {
        Bundle args = new Bundle();
        args.putBoolean(hidePosterListKey, hidePosterList);
        CourseCenterContentFragment fragment = new CourseCenterContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
