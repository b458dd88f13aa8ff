/*
 * Shows category courses in two tabs, online and live, each holding a CategoryFragment. The intent
 * carries a sub-category id and a classifyType. Only the tab that matches classifyType receives
 * the id, and that tab is selected first. initViews parses the intent and fills the adapter,
 * initExtras finds the views, and initListeners attaches the adapter and selects the tab, so
 * initListeners depends on both running before it.
 */
package com.jalnedor.online.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gy.library.ui.BaseActivity;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CommonFragmentAdapter;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.ui.home.category.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页二级分类 直播与线上tab页
 */
public class HomeSortActivity extends BaseActivity {

	public static final String EXTRA_SUB_ID = "sub_id";
	public static final String EXTRA_CLASSIFY_TYPE = "classifyType";
	//区分线上和直播
	private String classifyType = CategoryType.OnLine.getType();

	protected String subId;

	private ViewPager viewPager;

	private SlidingTabStrip tabStrip;

	private CommonFragmentAdapter pagerAdapter;

	private List<CommonTabModel> tabModels;

	/**
	 * When getIntent is null, subId stays null and classifyType keeps its default.
	 */
	protected void parseIntent() {
		if (getIntent() != null) {
			subId = getIntent().getStringExtra(EXTRA_SUB_ID);
			classifyType = getIntent().getStringExtra(EXTRA_CLASSIFY_TYPE);
		}
	}

	protected void startInit() {
		// Hides the base title bar, since this layout has its own back button.
		hideTitleBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startInit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_sort;
	}


	@Override
	public void initViews() {
		super.initViews();
		parseIntent();
		tabModels = new ArrayList<>();
		tabModels.add(new CommonTabModel("线上课"));
		tabModels.add(new CommonTabModel("直播课"));
		// Tab titles are in the same order as the fragments added below: index 0 is online and
		// index 1 is live.
		pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), tabModels);
		// For example, classifyType equal to the Live type gives an online page with no id and a
		// live page with subId, and initListeners then selects item 1.
		if (TextUtils.equals(CategoryType.OnLine.getType(), classifyType)) {
			//进入线上渠道
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.OnLine.getType(), subId));
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.Live.getType(),null));
		} else if (TextUtils.equals(CategoryType.Live.getType(), classifyType)) {
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.OnLine.getType(),null));
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.Live.getType(), subId));
		} else {
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.OnLine.getType(),null));
			pagerAdapter.addFragment(CategoryFragment.newInstance(CategoryType.Live.getType(),null));
		}
	}

	@Override
	public void initExtras() {
		super.initExtras();
		viewPager = (ViewPager) findViewById(R.id.vp);
		tabStrip = (SlidingTabStrip) findViewById(R.id.tab_container);

		// The back button closes this activity.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeSortActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// Opens the live tab only for the Live type. Every other value, including null, opens the
		// online tab.
		if (TextUtils.equals(classifyType, CategoryType.Live.getType())) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
		tabStrip.setTabs(tabModels);
	}
}
