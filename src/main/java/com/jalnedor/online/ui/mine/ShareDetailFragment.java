/*
 * Loads the people linked to one shared article and filters them by sign-up status. The article id
 * arrives through the fragment arguments in onCreate. The list base class calls load through
 * getDataProvider; load queries the repository with articleId and the current signFlag and passes
 * either a result map or an error to the DataCallback. The hosting activity changes signFlag
 * through onResult, which starts a fresh load with the new value.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.ShareDetailAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.mine.MineShareBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description: 学员我的分享--详情Fragment
 */
public class ShareDetailFragment extends BaseListFragment<MineShareBean.MineShareDetailBean> implements ContentLoader, ObjectCallback {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String ARTICLE_ID_KEY = "key_article_id";
    private MineRepository repository = new MineRepository();
    //signFlag表示：0全部 1未报名 2已报名
    private int signFlag = 0;
    private String articleId;

    /**
     * Keeping the id in the arguments lets the framework hand it back when the fragment is
     * recreated.
     */
    public static ShareDetailFragment newInstance(String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARTICLE_ID_KEY, articleId);
        ShareDetailFragment fragment = new ShareDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleId = bundle.getString(ARTICLE_ID_KEY);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public void load(int page, String filter, DataCallback callback) {
        if (repository == null) {
            repository = new MineRepository();
        }
        repository.getMineShareDetails(articleId, signFlag, new ResponseCallback<BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>> response) {
                // Stays null when the response or its data is missing, so the callback then
                // receives null instead of a map.
                Map<String, Object> dataMap = null;
                if (response != null && response.data != null) {
                    dataMap = new HashMap<>();
                    // Every successful response carries the same "maxId" of "-1", whatever page
                    // was asked for.
                    dataMap.put("maxId", "-1");
                    dataMap.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(dataMap);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    // The server message is wrapped in an Exception to fit DataCallback.onError.
                    callback.onError(new Exception(message));
                }
            }
        });
    }

    @Override
    public void onResult(Object obj) {
        // Only a Map that carries "signFlag" changes the filter; any other object is ignored.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (map.containsKey("signFlag")) {
                // The value must be an Integer, because unboxing null or casting another type
                // throws. Example: {"signFlag": 1} sets the flag to 1 and reloads the list.
                signFlag = (int) map.get("signFlag");
                loadData(true, false);
            }
        }
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_my_share_prompt);
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MineShareBean.MineShareDetailBean> dataList) {
        ShareDetailAdapter adapter = new ShareDetailAdapter(dataList);
        return adapter;
    }
}
