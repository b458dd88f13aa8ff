/*
 * Builds the course center screen: a search bar that opens CourseCenterSearchActivity, with a
 * CourseCenterContentFragment below it that keeps poster categories. initExtras adds that child
 * fragment only when the container is empty and commits it at once. It then moves the search bar
 * down by the status bar height, as the screen returns true from immersionBarEnabled.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.ScreenUtils;

/**
 * 课程中心
 */
public class CourseCenterFragment extends BaseFragment {

    private TextView searchInput;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_center_course, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        rootView.hideTitleBar();
        // A TextView rather than an input field: typing happens in the search activity that the
        // bar opens.
        searchInput = rootView.findViewById(R.id.et_home_search);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The whole bar acts as a button, so tapping anywhere on it opens the search screen.
        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CourseCenterSearchActivity.class);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();

        // Fixed prompt text shown as the view's content; it matches the hint used by the search
        // activity.
        searchInput.setText("请输入文章名称、短视频名称");

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The check stops a second content fragment from being stacked into the container when one
        // is already there, for example after the fragment is recreated.
        if (manager.findFragmentById(R.id.fl_container) == null) {
            transaction.add(R.id.fl_container, CourseCenterContentFragment.newInstance(false));
        }
        // Commits at once, even after state was saved, and then flushes any other pending
        // transactions.
        transaction.commitNowAllowingStateLoss();
        manager.executePendingTransactions();

        // 搜索栏下移状态栏的高度
        View searchLayout = rootView.findViewById(R.id.ll_search);
        int statusHeight = ScreenUtils.getStatusBarHeight(getActivity());
        // The cast requires the bar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
        // Adds to the margin from the layout instead of replacing it: a 20 px margin with a 72 px
        // status bar becomes 92 px.
        layoutParams.topMargin += statusHeight;
        searchLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
