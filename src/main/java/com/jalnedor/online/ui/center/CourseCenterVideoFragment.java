/*
 * Shows a paged list of videos for one category and keyword, with inline playback and a bookmark
 * toggle on each row. getDataProvider returns this fragment, so its load method supplies each
 * page: it asks CourseContentRepository for the videos and returns a map holding maxId and
 * dataList through the DataCallback. onResult swaps in a new keyword or category and then calls
 * loadData. Playback is released when the playing row leaves the screen (except when the current
 * player's currentScreen is 2), when the fragment pauses and when it stops being visible to the
 * user.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;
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
import com.jalnedor.online.api2.CourseContentRepository;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程中心 - 视频列表
 */
public class CourseCenterVideoFragment extends BaseListFragment<VideoListBean.VideoBean> implements ContentLoader, ObjectCallback {

    /**
     * Key under which newInstance stores the category as a Serializable.
     */
    private static final String categoryIdKey = "type_category_id";

    /**
     * Created lazily on the first bookmark toggle and reused afterwards.
     */
    private CourseRepository bookmarkManager;
    private CourseContentRepository courseApi;

    /**
     * Sent unchanged with every page request; an empty string is sent until onResult sets a
     * keyword.
     */
    private String keyword = "";
    /**
     * A blank bean until onResult supplies a category; its id goes with every page request.
     */
    private MaterialCategoryBean category = new MaterialCategoryBean();

    @Override
    public void initListeners() {
        super.initListeners();
        // Only the detach callback does any work; the attach callback is empty.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // 在RecyclerView中item与屏幕分离之后移除视频
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.view_video);
                // Playback stops only when the detached row's default URL matches the current
                // player's URL. The casts assume dataSourceObjects[0] is a LinkedHashMap with a
                // String value under "URL_KEY_DEFAULT".
                JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzVideoPlayer != null && currentJzvd != null
                        && TextUtils.equals((String) ((LinkedHashMap) jzVideoPlayer.dataSourceObjects[0]).get("URL_KEY_DEFAULT"), (String) ((LinkedHashMap) JZVideoPlayerManager.getCurrentJzvd().dataSourceObjects[0]).get("URL_KEY_DEFAULT"))) {
                    // When the current player's currentScreen is 2, the video keeps playing even
                    // though its row has left the screen.
                    if (currentJzvd.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        ((VideoCourseAdapter) adapter).setLikeListener(new ValueCallback() {
            @Override
            public void invoke(final Object value) {
                // The like button hands over the VideoBean bound to its row.
                toggleBookmark((VideoListBean.VideoBean) value);
            }
        });
    }

    /**
     * Decides by the current bookMark value: true removes the bookmark and false adds it, with
     * type 2 passed in both cases. Local fields change only after the server responds, so a
     * failure leaves the row as it was.
     */
    private void toggleBookmark(VideoListBean.VideoBean article) {
        if (bookmarkManager == null) {
            bookmarkManager = new CourseRepository();
        }
        if (article.bookMark) {// 取消收藏
            bookmarkManager.deleteBookmarkByType(article.id,2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    article.bookMark = false;
                    // The guard keeps the count from going negative: 3 becomes 2, while 0 stays 0.
                    if (article.collectionCount > 0) {
                        article.collectionCount--;
                    }
                    // Redraws every row through loadMoreAdapter so that the new count and icon
                    // appear.
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showLongToast(context, message);
                }
            });
        } else {
            bookmarkManager.addBookmark(article.id,2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    article.bookMark = true;
                    article.collectionCount++;
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showLongToast(context, message);
                }
            });
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // The white background is set on rootView.
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        // Created on the first load and reused for later pages.
        if (courseApi == null) {
            courseApi = new CourseContentRepository();
        }
        // maxId is the cursor returned with the previous page; the response supplies the next one.
        courseApi.getVideoList(
                maxId, pageSize,
                keyword, category.id,
                new ResponseCallback<BaseResponse<VideoListBean>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoListBean> response) {
                        // The callback receives null when the response or its data is missing.
                        Map<String, Object> result = null;
                        if(response != null && response.data != null) {
                            result = new HashMap<>();
                            result.put("maxId", response.data.maxId);
                            result.put("dataList", response.data.data);
                        }
                        // With a null callback, the response is dropped.
                        if (callback != null) {
                            callback.onData(result);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if ( callback != null) {
                            // The failure message is wrapped in an Exception for the DataCallback.
                            callback.onError(new Exception(message));
                        }
                    }
                });
    }

    @Override
    public void onResult(Object result) {
        // loadData runs for every input. A repeated keyword such as "java" followed by "java"
        // reloads with the same keyword, and a value that is neither a String nor a category
        // reloads with nothing changed.
        if(result instanceof String && !keyword.equals(result)) {
            keyword = (String) result;
        } else if(result instanceof MaterialCategoryBean) {
            category = (MaterialCategoryBean) result;
        }
        loadData(true, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<VideoListBean.VideoBean> list) {
        return new VideoCourseAdapter(list);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_video_prompt);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the fragment pauses, not only the one in this list.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden releases all players, while becoming visible does not resume any of
        // them.
        if (!isVisibleToUser) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    public static CourseCenterVideoFragment newInstance(MaterialCategoryBean category) {
        Bundle args = new Bundle();
        // MaterialCategoryBean must be Serializable for putSerializable to accept it.
        args.putSerializable(categoryIdKey, category);

        CourseCenterVideoFragment fragment = new CourseCenterVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
