/*
 * Reads the search keyword from the launching intent in onCreate and places a HomeSearchFragment
 * into the container in initViews. In onPostCreate it shows the keyword as the title and passes it
 * to that fragment, which passes it on to both result tabs.
 */
package com.jalnedor.online.ui.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/**
 * Shows the course and short-video results (HomeSearchFragment) for the keyword of the intent.
 */
public class HomeSearchResultActivity extends BaseActivity  {
	public static final String EXTRA_SEARCH_CONTENT = "search_content";

	private String keyword;
	private HomeSearchFragment searchFragment;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when the context is the Application, because an activity started
	 * from a non-activity context needs a new task.
	 */
	public static void start(Context context, String searchContent) {
		Intent starter = new Intent(context, HomeSearchResultActivity.class);
		if (context instanceof Application) {
			starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		starter.putExtra(EXTRA_SEARCH_CONTENT, searchContent);
		context.startActivity(starter);
	}

	private void handleIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing extra gives "". When the intent has no extras at all, keyword stays null,
			// and the child tabs ignore that null because it is not a String.
			keyword = bundle.getString(EXTRA_SEARCH_CONTENT, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
	}

	@Override
	public void initViews() {
		super.initViews();
		searchFragment = new HomeSearchFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, searchFragment).commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The fragment's view, and with it its result tabs, exists once the activity has started.
		setTitleText(keyword);
		searchFragment.onResult(keyword);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_search_result;
	}
}
