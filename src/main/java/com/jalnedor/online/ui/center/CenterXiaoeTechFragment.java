/*
 * Lists posters for one category, where each row has two buttons. One creates a poster and opens
 * it in a web view. The other fetches a share link, copies it to the clipboard and shows it in a
 * dialog. Paging works through getDataProvider and load, which returns maxId and dataList for the
 * current categoryBean, and onResult swaps that category and reloads. If a row's liveSate is 2, a
 * confirm dialog comes first, and poster creation continues only through its confirm button. One
 * CourseContentRepository is created lazily and shared by all three requests.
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
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.CenterXiaoeTechListAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.CourseContentRepository;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.ShareUrlBean;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.dialog.CopyLinkDialog;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterXiaoeTechFragment extends BaseListFragment<PosterBean> implements ContentLoader, ObjectCallback {

    private static final String ARG_PARAMS_BEAN = "enter_params_bean";

    private CourseContentRepository posterPresenter;
    /**
     * Supplies type and id to every load call. It is replaced in onCreate and by onResult.
     */
    private MaterialCategoryBean categoryBean = new MaterialCategoryBean();

    public static CenterXiaoeTechFragment newInstance(MaterialCategoryBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS_BEAN, bean);

        CenterXiaoeTechFragment fragment = new CenterXiaoeTechFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // The child-click listener fires for buttons inside a row, and the tapped view's id picks
        // the action.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The adapter's position indexes dataList, and a null entry ends the click with no
                // action.
                PosterBean bean = dataList.get(position);
                if (bean == null) {
                    return;
                }
                if (viewId == R.id.btn_create_poster) {
                    // 直播已结束时先弹出提示
                    if (bean.liveSate == 2) {
                        showLiveEndedDialog(bean);
                    } else {
                        generatePoster(bean);
                    }
                } else if (viewId == R.id.btn_copy_url) {
                    // The share link is requested by the row's campLiveId, not by the poster id
                    // used for poster creation.
                    copyShareUrl(bean.campLiveId);
                }
            }
        });
    }

    @Override
    public void load(int page, String keyword, DataCallback callback) {
        if (posterPresenter == null) {
            posterPresenter = new CourseContentRepository();
        }
        // The current category's type and id filter each page, along with the keyword and page
        // number.
        posterPresenter.getPosterList(keyword, page, categoryBean.type, categoryBean.id, new ResponseCallback<BaseResponse<BaseListBean<PosterBean>>>() {
            @Override
            public void onResponse(BaseResponse<BaseListBean<PosterBean>> response) {
                // A missing response or data yields a null map, and the callback is still called
                // with it.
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
                    // Failures reach the list as an Exception that carries the server message.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public void onResult(Object value) {
        // Values other than a MaterialCategoryBean are ignored, and no reload follows.
        if (value instanceof MaterialCategoryBean) {
            this.categoryBean = (MaterialCategoryBean) value;
            loadData(true, false);
        }
    }

    private void generatePoster(PosterBean poster) {
        if (posterPresenter == null) {
            posterPresenter = new CourseContentRepository();
        }
        showLoadingDialog();
        // The save request uses the poster id. A String in the response is opened as the URL, with
        // the course name as the page title.
        posterPresenter.savePoster(poster.id, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response != null && response.data instanceof String) {
                    WebViewLauncher.open(context, (String) response.data, poster.courseName);
                }
            }

            @Override
            public void onFailure(String message) {
                // The loading dialog is closed on both outcomes, and the failure message is shown
                // as a long toast.
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    private void showLiveEndedDialog(PosterBean poster) {
        DialogUtils.showConfirmWithListener(context, "当前直播已结束", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose view id is dialog_sure goes on to generatePoster. Any other
                // click reported here does nothing.
                if (v.getId() == R.id.dialog_sure) {
                    generatePoster(poster);
                }
            }
        });
    }

    private void showCopyUrlDialog(ShareUrlBean shareUrlBean) {
        CopyLinkDialog shareUrlDialog = new CopyLinkDialog(context);
        // endYn picks the tip text, so the tip also says the live has ended when that flag is set.
        if (shareUrlBean.endYn) {
            shareUrlDialog.setTipText("链接已复制（当前直播已结束）");
        } else {
            shareUrlDialog.setTipText("链接已复制");
        }
        shareUrlDialog.setLinkText(shareUrlBean.shareUrl);
        //复制文本
        DensityUtils3.copyToClipboard(context, shareUrlBean.shareUrl);

        shareUrlDialog.show();
    }

    private void copyShareUrl(String campLiveId) {
        if (posterPresenter == null) {
            posterPresenter = new CourseContentRepository();
        }
        showLoadingDialog();
        posterPresenter.getShareUrl(campLiveId, new ResponseCallback<BaseResponse<ShareUrlBean>>() {

            @Override
            public void onResponse(BaseResponse<ShareUrlBean> response) {
                dismissLoadingDialog();
                // The dialog is shown only when the response carries a ShareUrlBean. Otherwise the
                // loading dialog just closes.
                ShareUrlBean dataBean = response.data;
                if (dataBean != null) {
                    showCopyUrlDialog(response.data);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                // Failures show a short toast through the app-level helper, unlike the long toasts
                // used elsewhere in this class.
                ToastUtil.showShortToastApp(message);
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<PosterBean> data) {
        return new CenterXiaoeTechListAdapter(data);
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
            categoryBean = (MaterialCategoryBean) args.getSerializable(ARG_PARAMS_BEAN);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

}
