/*
 * Shows a paged list of article chapters for one category, narrowed by a search keyword, with
 * bookmark toggling and opening a chapter's share page. BaseListFragment calls load through
 * getDataProvider. load passes both its keyword argument and the fragment's own searchKeyword,
 * plus the category id, and returns maxId and dataList. onResult accepts either a String keyword
 * or a MaterialCategoryBean and then reloads. A row tap fetches the chapter's share article and
 * opens its wxUrl. The bookmark button changes the bookmark on the server, then updates the row
 * locally. Three repositories are each created lazily on first use.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.HomeArticleAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseContentRepository;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.ShareRepository;
import com.jalnedor.online.bean.course.ChapterBean;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.share.ShareArticleBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCenterArticleFragment extends BaseListFragment<ChapterBean> implements ContentLoader, ObjectCallback {

    /**
     * Despite its name, this key stores the whole MaterialCategoryBean, not just an id.
     */
    private static final String ARG_CATEGORY_ID = "type_category_id";

    private CourseContentRepository listPresenter;
    private ShareRepository sharePresenter;
    private CourseRepository bookmarkPresenter;

    /**
     * Stays empty until onResult receives a String, and is sent as the third argument of
     * getChapterList.
     */
    private String searchKeyword = "";
    /**
     * The empty default is kept unless onCreate finds a non-null bean in the arguments.
     */
    private MaterialCategoryBean category = new MaterialCategoryBean();

    private void toggleBookmark(final ChapterBean chapter) {
        if (bookmarkPresenter == null) {
            bookmarkPresenter = new CourseRepository();
        }
        // The chapter's current bookMark flag picks between delete and add. Both requests pass the
        // same type code 3.
        if (chapter.bookMark) {
            bookmarkPresenter.deleteBookmarkByType(chapter.id, 3, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    // Local state changes only after the server succeeds. The count never drops
                    // below zero: 5 becomes 4, while 0 stays 0.
                    chapter.bookMark = false;
                    if (chapter.bookmarkCount > 0) {
                        chapter.bookmarkCount--;
                    }
                    // The whole list is redrawn because only the chapter object, not its position,
                    // is known here.
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showLongToast(context, message);
                }
            });
        } else {
            bookmarkPresenter.addBookmark(chapter.id, 3, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    chapter.bookMark = true;
                    // Adding has no upper bound, so a count of 4 becomes 5.
                    chapter.bookmarkCount++;

                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showLongToast(context, message);
                }
            });
        }
    }


    public static CourseCenterArticleFragment newInstance(MaterialCategoryBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CATEGORY_ID, bean);

        CourseCenterArticleFragment fragment = new CourseCenterArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A null entry at the tapped position is skipped, and no request is sent.
                final ChapterBean chapter = dataList.get(position);
                if (chapter != null) {
                    if (sharePresenter == null) {
                        sharePresenter = new ShareRepository();
                    }
                    sharePresenter.fetchShareArticle(chapter.id, new ResponseCallback<BaseResponse<ShareArticleBean>>() {
                        @Override
                        public void onResponse(BaseResponse<ShareArticleBean> response) {
                            ShareArticleBean data = response.data;
                            if (data != null) {
                                // Whether hasPost is set or not, the same wxUrl and title are
                                // opened.
                                if (chapter.hasPost) {
                                    WebViewLauncher.open(context, data.getWxUrl(), data.getTitle());
                                } else {
                                    WebViewLauncher.open(context, data.getWxUrl(), data.getTitle());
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
        ((HomeArticleAdapter) adapter).setBookmarkListener(new ValueCallback() {
            @Override
            public void invoke(Object value) {
                // This listener receives the ChapterBean itself, not a position as the other
                // listeners here do.
                ChapterBean chapter = (ChapterBean) value;
                toggleBookmark(chapter);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void load(int page, String keyword, DataCallback callback) {
        if (listPresenter == null) {
            listPresenter = new CourseContentRepository();
        }
        // Arguments in order: the caller's keyword, the page, this fragment's searchKeyword, and
        // the category id. The category type is not sent.
        listPresenter.getChapterList(keyword, page, searchKeyword, category.id, new ResponseCallback<BaseResponse<ChapterListBean>>() {
            @Override
            public void onResponse(BaseResponse<ChapterListBean> response) {
                Map<String, Object> pageData = null;
                if (response != null && response.data != null) {
                    pageData = new HashMap<>();
                    pageData.put("maxId", response.data.maxId);
                    pageData.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(pageData);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public void onResult(Object value) {
        if (value instanceof String) {
            // The equals check only skips a reassignment. Sending "abc" twice still reloads twice,
            // because the reload below is unconditional.
            if (!searchKeyword.equals(value)) {
                this.searchKeyword = (String) value;
            }
        } else if (value instanceof MaterialCategoryBean) {
            this.category = (MaterialCategoryBean) value;
        }
        // Every value reloads the list, including values that are neither a String nor a category.
        loadData(true, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<ChapterBean> data) {
        return new HomeArticleAdapter(data);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_article_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            MaterialCategoryBean bean = (MaterialCategoryBean) arguments.getSerializable(ARG_CATEGORY_ID);
            // A missing bean keeps the empty default, so load still has a category object to read.
            if (bean != null) {
                category = bean;
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Uses getActivity for the layout manager's context, where the other list fragments use
        // the context field.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
