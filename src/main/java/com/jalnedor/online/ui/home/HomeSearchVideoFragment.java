/*
 * Shows the short-video results for a search keyword, fetched through HomeRepository.searchIndex
 * with type 2, in rows that contain inline JZVideoPlayer views. A child attach and detach listener
 * works on the current player as rows scroll in and out. Pausing the fragment or hiding its tab
 * releases all videos. The like button in each row toggles a bookmark through CourseRepository and
 * changes the row's bean only after the server answers. The keyword arrives through onResult in
 * the same way as on the course tab.
 */
package com.jalnedor.online.ui.home;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.VideoCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.HomeRepository;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页搜索--短视频
 */
public class HomeSearchVideoFragment extends BaseListFragment<VideoListBean.VideoBean> implements ContentLoader,ObjectCallback {

	/**
	 * Both repositories are created on first use and then reused.
	 */
	private HomeRepository presenter;
	private CourseRepository bookmarkApi;
	private String keyword = "";

	@Override
	public void initListeners() {
		super.initListeners();
		// Watches rows as they enter and leave the window so that inline playback follows
		// scrolling.
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(@NonNull View view) {
				JZVideoPlayer videoPlayer = JZVideoPlayerManager.getCurrentJzvd();
				// Acts only on the state value 0 of the current player, and only when its own row attaches.
				if (videoPlayer != null && videoPlayer.currentScreen == 0
						&& view.findViewById(R.id.view_video) == videoPlayer) {
					JZVideoPlayer.goOnPlayOnPause();
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(@NonNull View view) {
				//当前播放的视频滑出列表时释放
				JZVideoPlayerStandard jzVideoPlayerStandard = view.findViewById(R.id.view_video);
				JZVideoPlayer videoPlayer = JZVideoPlayerManager.getCurrentJzvd();
				// Treats the leaving row as the playing one when the "URL_KEY_DEFAULT" entry of
				// its first data source equals that of the current player. Both casts expect
				// dataSourceObjects[0] to be a LinkedHashMap.
				if (jzVideoPlayerStandard != null && videoPlayer != null
						&& TextUtils.equals((String) ((LinkedHashMap) jzVideoPlayerStandard.dataSourceObjects[0]).get("URL_KEY_DEFAULT"), (String) ((LinkedHashMap) JZVideoPlayerManager.getCurrentJzvd().dataSourceObjects[0]).get("URL_KEY_DEFAULT"))) {
					// When the current player's screen state is 2, nothing is released and
					// playback goes on.
					if(videoPlayer.currentScreen == 2){
						return;
					}
					JZVideoPlayer.releaseAllVideos();
				}
			}
		});

		((VideoCourseAdapter) adapter).setLikeListener(new ValueCallback() {
			@Override
			public void invoke(Object object) {
				toggleBookmark((VideoListBean.VideoBean) object);
			}
		});
	}

	/**
	 * The current bookMark flag decides whether to delete or add, and 2 is passed as the type in
	 * both calls. The bean changes only in onResponse, so a failure leaves the row unchanged and
	 * shows the message as a toast.
	 */
	private void toggleBookmark(final VideoListBean.VideoBean video) {
		if (bookmarkApi == null) {
			bookmarkApi = new CourseRepository();
		}
		if (video.bookMark) {
			bookmarkApi.deleteBookmarkByType(video.id, 2, new ResponseCallback<BaseResponse<Boolean>>() {
				@Override
				public void onResponse(BaseResponse<Boolean> response) {
					video.bookMark = false;
					// Keeps the count from going below zero: a count of 0 stays 0 after an
					// unbookmark.
					if (video.collectionCount > 0) {
						video.collectionCount--;
					}
					// Redraws the whole list so the row shows the new flag and count.
					loadMoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(String msg) {
					ToastUtil.showLongToast(context, msg);
				}
			});
		} else {
			bookmarkApi.addBookmark(video.id, 2, new ResponseCallback<BaseResponse<Boolean>>() {
				@Override
				public void onResponse(BaseResponse<Boolean> response) {
					video.bookMark = true;
					video.collectionCount++;
					loadMoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(String msg) {
					ToastUtil.showLongToast(context, msg);
				}
			});
		}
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
		// Type 2 here, where the course tab passes 1. The cursor arguments pass through unchanged.
		presenter.searchIndex(2, keyword, cursor, cursorId, new ResponseCallback<Object>() {
			@Override
			public void onFailure(String msg) {
				if (callback != null) {
					callback.onData(new Exception(msg));
				}
			}

			@Override
			public void onResponse(Object obj) {
				Map<String, Object> returnMap = null;
				// Any other response type sends a null map to onData.
				if (obj instanceof VideoListBean) {
					returnMap = new HashMap<>();
					VideoListBean bean = (VideoListBean) obj;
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
	public BaseQuickAdapter createAdapter(List<VideoListBean.VideoBean> dataList) {
		return new VideoCourseAdapter(dataList);
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops and releases every inline player whenever the fragment pauses.
		JZVideoPlayer.releaseAllVideos();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Switching to the other tab also releases playback, so a video does not keep playing on a
		// hidden page.
		if (!isVisibleToUser) {
			JZVideoPlayer.releaseAllVideos();
		}
	}

	@Override
	public void onResult(Object response) {
		// Ignores non-String values and repeated keywords. A new keyword reloads at once only if
		// this tab is visible.
		if (response instanceof String && !keyword.equals((String) response)) {
			keyword = (String) response;
			if (userVisible) {
				loadData(true,false);
			}
		}
	}

}
