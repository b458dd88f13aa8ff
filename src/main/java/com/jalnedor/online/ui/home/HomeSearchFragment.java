/*
 * Holds two search-result tabs, courses and short videos, in a pager with a tab strip, and
 * forwards every onResult value to both child pages. Lists and adapter are built in initViews,
 * views are looked up in initData, and initExtras connects them. initExtras therefore depends on
 * the earlier two having run.
 */
package com.jalnedor.online.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gy.library.ui.BaseFragment;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.CommonPagerAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchFragment extends BaseFragment implements ObjectCallback {

	private SlideViewPager viewPager;
	private SlidingTabStrip tabStrip;
	private List<CommonTabModel> tabModels;
	/**
	 * Same order as tabModels: index 0 holds courses and index 1 holds short videos.
	 */
	private List<Fragment> fragments;
	private CommonPagerAdapter pagerAdapter;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_center_content, container, false);
	}

	@Override
	public void initViews() {
		super.initViews();
		tabModels = new ArrayList<>();
		tabModels.add(new CommonTabModel("课程"));
		tabModels.add(new CommonTabModel("短视频"));
		fragments = new ArrayList<>();
		fragments.add(new HomeSearchCourseFragment());
		fragments.add(new HomeSearchVideoFragment());
		// Uses the child fragment manager, so the pages are nested inside this fragment.
		pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
	}

	@Override
	public void initData() {
		super.initData();
		rootView.hideTitleBar();
		viewPager = (SlideViewPager) rootView.findViewById(R.id.vp_content);
		tabStrip = (SlidingTabStrip) rootView.findViewById(R.id.tab_container);

	}

	@Override
	public void initExtras() {
		super.initExtras();
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setTabs(tabModels);
	}

	@Override
	public void onResult(Object response) {
		// Both children implement ObjectCallback, so each receives the keyword. This must run
		// after initViews, because fragments is null until then.
		for (Fragment fragment : fragments) {
			if (fragment instanceof ObjectCallback) {
				((ObjectCallback) fragment).onResult(response);
			}
		}
	}
}
