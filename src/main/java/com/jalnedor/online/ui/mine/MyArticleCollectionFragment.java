/*
 * Lists the user's bookmarked articles for one tag type, lets each be un-bookmarked, and opens an
 * article's share page on tap. newInstance stores the type in the arguments and onCreate reads it
 * back into tagType. load passes tagType to CourseRepository.getMyBookmark with the page index and
 * maxId, marks every returned chapter as bookmarked and hands the page to the DataCallback. The
 * adapter's bookmark callback deletes the bookmark with type code 3 and reloads. An item tap
 * fetches the share article through ShareRepository and opens its URL and title in a web view.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.HomeArticleAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.ShareRepository;
import com.jalnedor.online.bean.course.ChapterBean;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.share.ShareArticleBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.GuideCommonView;
import com.gy.library.http.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyArticleCollectionFragment extends BaseListFragment<ChapterBean> implements ContentLoader {
    /**
     * Argument key written by newInstance and read by onCreate; both must use this same constant
     * or tagType is lost.
     */
    private static final String TAG_TYPE_KEY = "tag_type";

    private String tagType;

    /**
     * Serves both listing and deleting bookmarks, and is created by whichever of load or
     * removeCollect runs first.
     */
    private CourseRepository favoriteService;
    private ShareRepository shareService;

    /**
     * 删除收藏
     */
    private void removeCollect(ChapterBean chapter) {
        if (favoriteService == null)
            favoriteService = new CourseRepository();
        // The literal 3 is sent as the bookmark type along with the chapter id. Every onResponse
        // reloads the list, whatever Boolean the body holds, so the rows follow the server's
        // state; only onFailure shows a toast instead.
        favoriteService.deleteBookmarkByType(chapter.id, 3, new ResponseCallback<BaseResponse<Boolean>>() {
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
    public static MyArticleCollectionFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TAG_TYPE_KEY, type);
        MyArticleCollectionFragment fragment = new MyArticleCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ((HomeArticleAdapter) adapter).setBookmarkListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                ChapterBean videoInfo = (ChapterBean) object;
                removeCollect(videoInfo);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's dataList by the adapter position, so the adapter must
                // display that same list in the same order.
                ChapterBean chapter = dataList.get(position);
                if (chapter != null) {
                    if (shareService == null)
                        shareService = new ShareRepository();
                    // The share article is fetched again on every tap; a response whose data is
                    // null opens nothing.
                    shareService.fetchShareArticle(chapter.id, new ResponseCallback<BaseResponse<ShareArticleBean>>() {
                        @Override
                        public void onResponse(BaseResponse<ShareArticleBean> response) {
                            ShareArticleBean shareArticle = response.data;
                            if (shareArticle != null) {
                                // Both branches open the share URL and title in the same web
                                // page, whether or not the article has a poster.
                                if (chapter.hasPost) {
                                    WebViewLauncher.open(context, shareArticle.getWxUrl(), shareArticle.getTitle());
                                } else {
                                    WebViewLauncher.open(context, shareArticle.getWxUrl(), shareArticle.getTitle());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showLongToast(context, message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Paints the list root white; rootView must already be set up by the base class when
        // initExtras runs.
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(int pageNumIndex, String maxId, DataCallback callback) {
        if (favoriteService == null)
            favoriteService = new CourseRepository();
        // The callback is typed Object because the same getMyBookmark call also yields
        // CourseListBean pages for the course list; here only a ChapterListBean becomes a page,
        // and any other object gives a null result.
        favoriteService.getMyBookmark(pageNumIndex, maxId, tagType, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Map<String, Object> result = null;
                if (response instanceof ChapterListBean) {
                    result = new HashMap<>();
                    ChapterListBean chapterList = (ChapterListBean) response;
                    // Every item in this list is a bookmark, so the flag is set before the page is
                    // shown and the adapter sees each row as bookmarked.
                    for (ChapterBean chapter : chapterList.data) {
                        chapter.bookMark = true;
                    }
                    result.put("maxId", chapterList.maxId);
                    result.put("dataList", chapterList.data);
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
    public BaseQuickAdapter createAdapter(List<ChapterBean> dataList) {
        return new HomeArticleAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_mine_collect_article_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, tagType stays null and is sent to getMyBookmark as null.
            tagType = bundle.getString(TAG_TYPE_KEY);
        }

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
