/*
 * Hosts the favourites screen: a sliding tab strip over a view pager with three tabs, each pairing
 * a label with a type string. initExtras finds the views, initViews builds the tab list and pager
 * adapter, and initListeners wires them together. Because initViews uses viewPager and
 * initListeners uses adapter, the base activity must call them in the order initExtras, initViews,
 * initListeners. Back presses and teardown also go through JZVideoPlayer, so video playback closes
 * with the screen.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.gy.library.ui.BaseActivity;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.adapter.mine.MineCollectionFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private MineCollectionFragmentAdapter adapter;
    private List<MineCollectionFragmentAdapter.TabItem> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的收藏");
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initViews() {
        super.initViews();
        tabs = new ArrayList<>();
        tabs.add(new MineCollectionFragmentAdapter.TabItem("课程", "1"));
        tabs.add(new MineCollectionFragmentAdapter.TabItem("文章", "3"));
        tabs.add(new MineCollectionFragmentAdapter.TabItem("短视频", "2"));
        adapter = new MineCollectionFragmentAdapter(getSupportFragmentManager(), tabs);
        // With three tabs the limit is 3, so every tab's page stays alive once created and
        // switching tabs does not rebuild its list; viewPager must already have been found by
        // initExtras.
        viewPager.setOffscreenPageLimit(tabs.size());
    }

    @Override
    public void initExtras() {
        super.initExtras();
        tabStrip = (SlidingTabStrip) findViewById(R.id.tab_container);
        viewPager = (SlideViewPager) findViewById(R.id.vp_content);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(tabs);
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example to leave full screen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }
}
