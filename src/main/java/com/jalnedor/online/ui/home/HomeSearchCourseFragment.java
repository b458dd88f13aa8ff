/*
 * Shows the course results for a search keyword, fetched page by page through
 * HomeRepository.searchIndex with type 1. The parent search screen delivers the keyword through
 * onResult, and a new keyword reloads the list only while this page is visible to the user. Each
 * response becomes a map with "maxId" and "dataList" that is handed to the DataCallback of the
 * list base class. Tapping a row opens course detail for that item.
 */
package com.jalnedor.online.ui.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.HomeSortCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.HomeRepository;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页搜索--课程
 */
public class HomeSearchCourseFragment extends BaseListFragment<CourseListBean.CourseItemBean> implements ContentLoader,ObjectCallback {

	/**
	 * Created on the first load and reused for every later page.
	 */
	private HomeRepository presenter;
	/**
	 * Starts empty, not null, so the equals check in onResult is always safe, and the first real
	 * keyword counts as a change.
	 */
	private String keyword = "";

	@Override
	public void initListeners() {
		super.initListeners();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				//跳转课程详情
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
	public ContentLoader getDataProvider() {
		return this;
	}

	@Override
	public void load(int cursorId, String cursor, final DataCallback callback) {
		if (presenter == null) {
			presenter = new HomeRepository();
		}
		// Passes 1 as the first argument, where the short-video tab passes 2; the cursor and
		// cursorId given by the caller are forwarded unchanged.
		presenter.searchIndex(1, keyword, cursor, cursorId, new ResponseCallback<Object>() {
			@Override
			public void onFailure(String msg) {
				if (callback != null) {
					callback.onError(new Exception(msg));
				}
			}

			@Override
			public void onResponse(Object obj) {
				Map<String, Object> returnMap = null;
				// Any other response type leaves returnMap null, and that null is still passed to
				// onData.
				if (obj instanceof CourseListBean) {
					returnMap = new HashMap<>();
					CourseListBean bean = (CourseListBean) obj;
					returnMap.put("maxId", bean.maxId);
					returnMap.put("dataList", bean.data);
				}
				if (callback != null) {
					callback.onData(returnMap);
				}
			}
		});
	}

	@Override
	public BaseQuickAdapter createAdapter(List<CourseListBean.CourseItemBean> dataList) {
		// Builds the adapter on the field this.dataList rather than the parameter, so rows are
		// read from the same list the click listener indexes.
		return new HomeSortCourseAdapter(this.dataList);
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
	}

	@Override
	public void initImmersionBar() {

	}

	@Override
	public void onResult(Object response) {
		// Non-String values are ignored, and an unchanged keyword causes no reload: sending "java"
		// twice loads only once.
		if (response instanceof String && !keyword.equals((String) response)) {
			keyword = (String) response;
			// A hidden page only stores the keyword here and does not load.
			if (userVisible) {
				loadData(true,false);
			}
		}
	}
}
