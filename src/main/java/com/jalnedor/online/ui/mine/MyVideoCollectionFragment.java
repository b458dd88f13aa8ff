/*
 * Lists the user's bookmarked short videos for one tag type, which is passed in through the
 * newInstance arguments. Pages come from CourseRepository.getMyBookmark, and each video is marked
 * bookmarked before it reaches the list. The adapter's like action removes a bookmark and then
 * reloads the list. All playback is released whenever the fragment pauses.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.VideoCourseAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏 - 短视频
 */
public class MyVideoCollectionFragment extends BaseListFragment<VideoListBean.VideoBean> implements ContentLoader {
    /**
     * Key shared by newInstance, which writes the type, and onCreate, which reads it.
     */
    private static final String TAG_TYPE_KEY = "tag_type";

    private String tagType;

    /**
     * Shared by removeCollect and load; whichever runs first creates it.
     */
    private CourseRepository favoriteService;

    /**
     * 删除收藏
     */
    private void removeCollect(VideoListBean.VideoBean video) {
        if (favoriteService == null)
            favoriteService = new CourseRepository();
        // The response body is not inspected: any onResponse reloads the list, while onFailure
        // shows the message and leaves the rows unchanged.
        favoriteService.deleteBookmarkByType(video.id, 2, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                loadData(true, false);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    /**
     * 实例化Fragment
     */
    public static MyVideoCollectionFragment newInstance(String type) {
        // Storing the type in arguments lets it survive fragment re-creation, since onCreate reads
        // it back from there.
        Bundle args = new Bundle();
        args.putString(TAG_TYPE_KEY, type);
        MyVideoCollectionFragment fragment = new MyVideoCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ((VideoCourseAdapter) adapter).setLikeListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                // The like callback delivers the tapped VideoBean. Every video here is bookmarked,
                // so the like action removes it.
                removeCollect((VideoListBean.VideoBean) object);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(int pageNumIndex, String maxId, DataCallback callback) {
        if (favoriteService == null)
            favoriteService = new CourseRepository();
        // The first parameter is forwarded as is, together with maxId and tagType. The response is
        // typed Object, so only a VideoListBean produces a result; anything else gives null.
        favoriteService.getMyBookmark(pageNumIndex, maxId, tagType, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Map<String, Object> result = null;
                if (response instanceof VideoListBean) {
                    result = new HashMap<>();
                    VideoListBean videoList = (VideoListBean) response;
                    // 收藏列表里的视频都是已收藏的
                    for (VideoListBean.VideoBean video : videoList.data) {
                        // Set on every item because this list holds only bookmarked videos, so the
                        // adapter shows each one as collected.
                        video.bookMark = true;
                    }
                    result.put("maxId", videoList.maxId);
                    result.put("dataList", videoList.data);
                }
                if (callback != null)
                    callback.onData(result);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null)
                    callback.onError(new Exception(message));
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<VideoListBean.VideoBean> dataList) {
        return new VideoCourseAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_mine_collect_video_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // tagType stays null without arguments, and null is then passed to getMyBookmark.
            tagType = bundle.getString(TAG_TYPE_KEY);
        }
    }

    /**
     * 切走或离开时停止播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Releasing all JZVideoPlayer instances stops playback started from this list when the
        // fragment leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }
}
