/*
 * Lists the user's special sessions page by page through MineRepository, filtered by a
 * SpecialSessionRequestBean, and opens a QR code dialog for a chosen row. The list base class
 * pulls pages through getDataProvider, which returns this fragment. load converts each response
 * into a map with "dataList" and "maxId" entries for the DataCallback. onResult swaps in a new
 * filter bean and reloads. A row's QR button reports its position, and loadQrCode fetches that
 * session's codes and shows the first one's share URL.
 */
package com.jalnedor.online.ui.mine.special;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MineSpecialListAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.mine.SpecialQrCodeBean;
import com.jalnedor.online.bean.mine.SpecialSessionBean;
import com.jalnedor.online.bean.mine.SpecialSessionRequestBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;
import com.jalnedor.online.view.SpecialSessionQrDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的专场
 */
public class MineSpecialFragment extends BaseListFragment<SpecialSessionBean> implements ContentLoader, ObjectCallback {
    /**
     * The same key string is used by the filter fragment, but each fragment reads only its own
     * arguments.
     */
    private static final String KEY_PARAMS_BEAN = "key_params_bean";

    private SpecialSessionRequestBean requestBean; //筛选条件实体

    private MineRepository api;

    public static MineSpecialFragment newInstance(SpecialSessionRequestBean bean) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS_BEAN, bean);

        final MineSpecialFragment fragment = new MineSpecialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The repository is created lazily here or in load, whichever runs first, and is then shared
     * by both.
     */
    private void loadQrCode(String specialId) {
        showLoadingDialog();
        if (api == null) {
            api = new MineRepository();
        }
        api.getSpecialQrCodes(specialId, new ResponseCallback<BaseResponse<List<SpecialQrCodeBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<SpecialQrCodeBean>> response) {
                // The loading dialog closes on any response. A null response or an empty code list
                // then shows nothing and gives no message.
                dismissLoadingDialog();
                if (response != null) {
                    List<SpecialQrCodeBean> list = response.data;
                    if (list != null && !list.isEmpty()) {
                        SpecialQrCodeBean bean = list.get(0);
                        showQrDialog(bean.shareQrUrl);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure path resets the loading state rather than dismissing, then logs the
                // message and shows it as a long toast.
                resetLoadingState();
                Logger.logErrorWithTag("getMySpecialQr Fail:", msg);
                ToastUtil.showLongToast(context, msg);
            }
        });
    }

    private void showQrDialog(String qrUrl) {
        SpecialSessionQrDialog dialog = new SpecialSessionQrDialog(context, qrUrl);
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_special_session_prompt);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ((MineSpecialListAdapter) adapter).setQrListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                // The adapter reports a row as an Integer position into dataList, and any other
                // type is ignored. The session id is sent as text, e.g. id 42 becomes "42".
                if (object instanceof Integer) {
                    int index = (int) object;
                    SpecialSessionBean bean = dataList.get(index);
                    if (bean != null) {
                        loadQrCode(String.valueOf(bean.id));
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the bean stays null and is passed to the repository as is.
            requestBean = (SpecialSessionRequestBean) bundle.getSerializable(KEY_PARAMS_BEAN);
        }
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        if (api == null) {
            api = new MineRepository();
        }
        api.getSpecialSessions(requestBean, maxId, pageSize, new ResponseCallback<BaseResponse<BaseListBean<SpecialSessionBean>>>() {
            @Override
            public void onResponse(BaseResponse<BaseListBean<SpecialSessionBean>> response) {
                // A null response or null data still counts as success: onData receives null
                // rather than onError being called.
                Map<String, Object> map = null;
                if (response != null && response.data != null) {
                    map = new HashMap<>();
                    BaseListBean bean = response.data;
                    map.put("dataList", bean.data);
                    map.put("maxId", bean.maxId);
                }
                if (callback != null) {
                    callback.onData(map);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    // The server message is wrapped in an Exception, because DataCallback takes
                    // errors in that form.
                    callback.onError(new Exception(msg));
                }
            }
        });
    }

    @Override
    public void onResult(Object response) {
        // Only a SpecialSessionRequestBean replaces the filter, and any other object is ignored.
        // The reload is started with loadData(true, false).
        if (response instanceof SpecialSessionRequestBean) {
            requestBean = (SpecialSessionRequestBean) response;
            loadData(true, false);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<SpecialSessionBean> dataList) {
        return new MineSpecialListAdapter(dataList);
    }
}
