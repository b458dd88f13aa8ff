/*
 * Shows a paged vertical list of posters for one category and turns a tapped poster into a page
 * opened in a web view. BaseListFragment gets this fragment from getDataProvider and calls load
 * with a page and keyword. load reports back a map of maxId and dataList filtered by the current
 * categoryBean. onResult swaps that category and reloads. sharePoster asks the server to save the
 * poster and opens the returned URL. One CourseContentRepository is created lazily and reused by
 * both requests.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.CenterPosterListAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseContentRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterPosterFragment extends BaseListFragment<PosterBean> implements ContentLoader, ObjectCallback {

    private static final String ARG_PARAMS_BEAN = "enter_params_bean";

    private CourseContentRepository posterPresenter;
    /**
     * Read for type and id on every load call. It starts as an empty bean and is replaced from the
     * arguments in onCreate and by onResult.
     */
    private MaterialCategoryBean categoryBean = new MaterialCategoryBean();

    public static CenterPosterFragment newInstance(MaterialCategoryBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS_BEAN, bean);

        CenterPosterFragment fragment = new CenterPosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        ((CenterPosterListAdapter) adapter).setPositionListener(new ValueCallback() {
            @Override
            public void invoke(Object value) {
                // The adapter reports a position. Any non-Integer value is ignored, and the
                // Integer indexes dataList.
                if (value instanceof Integer) {
                    Integer index = (Integer) value;
                    PosterBean posterBean = dataList.get(index);
                    if (posterBean != null) {
                        sharePoster(posterBean);
                    }
                }
            }
        });
    }

    @Override
    public void load(int page, String keyword, DataCallback callback) {
        if (posterPresenter == null) {
            posterPresenter = new CourseContentRepository();
        }
        // Sends the keyword and page together with the current category's type and id, so a
        // category swap through onResult changes what later pages return.
        posterPresenter.getPosterList(keyword, page, categoryBean.type, categoryBean.id, new ResponseCallback<BaseResponse<BaseListBean<PosterBean>>>() {
            @Override
            public void onResponse(BaseResponse<BaseListBean<PosterBean>> response) {
                // pageData stays null when the response or its data is missing, yet the callback
                // is still called so the caller hears back either way.
                Map<String, Object> pageData = null;
                if (response != null && response.data != null) {
                    pageData = new HashMap<>();
                    // maxId and dataList are the keys of the page map given to DataCallback, and
                    // the other list fragments here build the same keys.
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
                    // The server's message is wrapped in an Exception because DataCallback reports
                    // errors as exceptions.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public void onResult(Object value) {
        if (value instanceof MaterialCategoryBean) {
            this.categoryBean = (MaterialCategoryBean) value;
            // Only a MaterialCategoryBean triggers a reload; other values are ignored.
            loadData(true, false);
        }
    }

    private void sharePoster(PosterBean poster) {
        if (posterPresenter == null) {
            posterPresenter = new CourseContentRepository();
        }
        // The dialog is closed in both the success and failure callbacks, so it never stays up
        // after the request ends.
        showLoadingDialog();
        posterPresenter.savePoster(poster.id, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                // Only a String payload is taken as the URL to open, with the poster's course name
                // as the title. Any other payload just closes the dialog.
                if (response != null && response.data instanceof String) {
                    WebViewLauncher.open(context, (String) response.data, poster.courseName);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<PosterBean> data) {
        return new CenterPosterListAdapter(data);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_poster_prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Overwrites the empty default with the bean passed to newInstance.
            categoryBean = (MaterialCategoryBean) args.getSerializable(ARG_PARAMS_BEAN);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

}
