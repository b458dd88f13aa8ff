/*
 * Shows a vertical, paged list of video courses for one tag type and tag id, and lets the user
 * bookmark or unbookmark each video. The base list fragment gets its pages through
 * getDataProvider, which returns this fragment, so load fetches from HomeRepository and hands back
 * a map with "maxId" and "dataList". The like listener set on VideoCourseAdapter sends taps to
 * toggleCollect, which changes the video in place once the server answers and then redraws the
 * list. Embedded players are released on pause, when the fragment stops being visible, and when
 * the row with the playing video scrolls off-screen.
 */
package com.jalnedor.online.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HomeVideoFragment extends BaseListFragment<VideoListBean.VideoBean> implements ContentLoader, ObjectCallback {
    public static final String ARG_TAG_ID = "tagId";
    public static final String ARG_TAG_TYPE = "tagType";
    private View contentView;
    /**
     * tagId and tagType are read from the arguments in onCreate and stay 0 when no arguments were
     * set; load passes both to every page request.
     */
    private int tagId;
    private int tagType;
    /**
     * Both repositories are created lazily on first use and then reused for later requests.
     */
    private HomeRepository videoService;
    private CourseRepository collectService;

    /**
     * The video object is changed only in the success callbacks, so a failed request leaves
     * bookMark and collectionCount as they were and only shows the error text.
     */
    private void toggleCollect(final VideoListBean.VideoBean video) {
        if (collectService == null) {
            collectService = new CourseRepository();
        }
        // A bookmarked video is removed with deleteBookmarkByType and an unbookmarked one added with
        // addBookmark, both with type 2.
        if (video.bookMark) {
            collectService.deleteBookmarkByType(video.id, 2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    video.bookMark = false;
                    // The count is clamped at zero: with collectionCount 0 the decrement is
                    // skipped, so the shown count never goes negative.
                    if (video.collectionCount > 0) {
                        video.collectionCount--;
                    }
                    // The whole list is redrawn because the position of the changed video is not
                    // tracked here.
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.showLongToast(context, errMsg);
                }
            });
        } else {
            collectService.addBookmark(video.id, 2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    video.bookMark = true;
                    video.collectionCount++;
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.showLongToast(context, errMsg);
                }
            });
        }
    }

    /**
     * Puts tagType and tagId into the fragment arguments so that onCreate can read them back,
     * including after the fragment is recreated.
     */
    public static HomeVideoFragment newInstance(int tagType,int tagId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAG_TYPE, tagType);
        args.putInt(ARG_TAG_ID, tagId);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a view_video player return null here, and the null check below then
                // leaves playback untouched.
                JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.view_video);
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                //对比正在播放的URL和滑出屏幕的视频布局中的URL
                if (jzVideoPlayerStandard != null && player != null
                        && TextUtils.equals((String) ((LinkedHashMap) jzVideoPlayerStandard.dataSourceObjects[0]).get("URL_KEY_DEFAULT"),
                        (String) ((LinkedHashMap) JZVideoPlayerManager.getCurrentJzvd().dataSourceObjects[0]).get("URL_KEY_DEFAULT"))
                        && player.currentScreen != 2) {
                    // Releases playback only when the row leaving the screen shows the same URL as
                    // the current player and its currentScreen is not 2, so other rows scrolling away leave
                    // playback alone.
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });

        ((VideoCourseAdapter) adapter).setLikeListener(new ValueCallback() {
            @Override
            public void invoke(Object data) {
                // The adapter passes the tapped item as data, and this cast relies on it being a
                // VideoBean.
                toggleCollect((VideoListBean.VideoBean) data);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Pull-down refresh is turned off, so this list loads only through the base class's
        // paging.
        pullDownView.setEnable(false);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * condition and maxId are passed straight to getCourseList together with tagType and tagId. A
     * failure is wrapped in an Exception for the callback, and a null callback is skipped on both
     * paths.
     */
    @Override
    public void load(int condition, String maxId, final DataCallback callback) {
        if (videoService == null) {
            videoService = new HomeRepository();
        }
        videoService.getCourseList(tagType,tagId, condition, maxId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onError(new Exception(errMsg));
                }
            }

            @Override
            public void onResponse(Object response) {
                // res stays null when the response is not a VideoListBean, and onData then
                // receives null instead of a map.
                Map<String, Object> res = null;
                if (response instanceof VideoListBean) {
                    res = new HashMap<>();

                    VideoListBean data = (VideoListBean) response;
                    res.put("maxId", data.maxId);
                    res.put("dataList", data.data);
                }
                if (callback != null) {
                    callback.onData(res);
                }
            }
        });
    }

    @Override
    public void onResult(Object data) {
        // Any result reloads the list through the base class's loadData.
        loadData(true, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<VideoListBean.VideoBean> mDataList) {
        return new VideoCourseAdapter(mDataList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagType = arguments.getInt(ARG_TAG_TYPE);
            tagId = arguments.getInt(ARG_TAG_ID);
        }
    }

    @Override
    public ContentLoader getDataProvider() {
        // Returning this makes the base list fragment call load above for each page.
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are released on pause, so no video keeps playing behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, for example by a pager switching tabs, playback is stopped;
        // becoming visible again does not restart it.
        if (!isVisibleToUser) {
            JZVideoPlayer.releaseAllVideos();
        }
    }
}
