/*
 * Hosts the course purchase screen as a swipeable pager of four course-category tabs under a
 * SlidingTabStrip. initViews builds the tab list and a HomeBuyCourseAdapter on the child fragment
 * manager, and initData finds the pager and strip. initListeners passes each selected page to the
 * adapter. initExtras joins pager, adapter and strip, then pushes the layout's title bar below the
 * status bar. initData must run before initListeners and initExtras, and initViews before
 * initExtras, because each reads fields the earlier hook sets.
 */
package com.jalnedor.online.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gy.library.ui.BaseFragment;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.buy.HomeBuyCourseAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends BaseFragment {
    private SlideViewPager viewPager;
    private SlidingTabStrip tabStrip;
    /**
     * Shared by the adapter and the tab strip, so both see the same labels in the same order.
     */
    private List<HomeBuyCourseAdapter.TabItem> tabItems;
    private HomeBuyCourseAdapter adapter;

    /**
     * doClick and the lifecycle overrides further down only call super and add no behaviour.
     */
    @Override
    public void doClick(View v) {
        super.doClick(v);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Insertion order fixes page positions: 0 on-site, 1 online, 2 online-plus-offline, 3
        // live. Each item pairs its label with a CategoryType value.
        tabItems = new ArrayList<>();
        tabItems.add(new HomeBuyCourseAdapter.TabItem("现场课程", CategoryType.Offline.getType()));
        tabItems.add(new HomeBuyCourseAdapter.TabItem("线上课程", CategoryType.OnLine.getType()));

        tabItems.add(new HomeBuyCourseAdapter.TabItem("线上线下课程", CategoryType.O2O.getType()));
        tabItems.add(new HomeBuyCourseAdapter.TabItem("直播课", CategoryType.Live.getType()));
        adapter = new HomeBuyCourseAdapter(getChildFragmentManager(), tabItems);
    }

    @Override
    public void initData() {
        super.initData();
        // Hides the base fragment's own title bar; the layout's separate titlebar view is adjusted
        // in initExtras.
        rootView.hideTitleBar();
        viewPager = rootView.findViewById(R.id.vp_content);
        tabStrip = rootView.findViewById(R.id.tab_container);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The listener is set on the strip rather than the pager. Only onPageSelected acts,
        // passing the new position to adapter.refreshOfflineTab.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.refreshOfflineTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        viewPager.setAdapter(adapter);
        // The strip is bound to the pager after the pager has its adapter, and its tabs come from
        // the same tabItems list.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(tabItems);

        // 设置titlebar的margintop
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        TextView titleBar = rootView.findViewById(R.id.titlebar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // Adds the status bar height to the layout's own margin instead of replacing it: a 16 px
        // margin with a 24 px status bar gives 40 px. The cast requires the title bar's parent to
        // be a LinearLayout.
        layoutParams.topMargin = statusBarHeight + layoutParams.topMargin;
        titleBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opts in to the base fragment's immersion-bar handling.
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
