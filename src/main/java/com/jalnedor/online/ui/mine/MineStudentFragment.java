/*
 * Shows a paged, vertical list of member records fetched through MineRepository and filtered by a
 * keyword and a level id. A filter result arrives through onResult as a map, is stored in the two
 * filter fields and triggers a reload. The base list class then calls load with a page index and
 * the previous page's maxId. load hands each page back to the DataCallback as a map with maxId and
 * dataList entries, or as null when the response carries no data.
 */
package com.jalnedor.online.ui.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MineStudentAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.mine.MineMemberBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineStudentFragment extends BaseListFragment<MineMemberBean> implements ContentLoader, ObjectCallback {

    private MineRepository memberService;
    private String keyword;
    /**
     * Starts empty rather than null, so loads sent before any filter result carry an empty level
     * id; keyword starts as null.
     */
    private String levelId = "";

    @Override
    public void initData() {
        super.initData();
        rootView.setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    @Override
    public void onResult(Object results) {
        // Anything other than a Map is ignored. A map without one of the keys sets that filter to
        // null, not empty, before the list is asked to load again with the new filters.
        if (results instanceof Map) {
            Map<String, Object> params = (Map<String, Object>) results;
            keyword = (String) params.get("mobileOrName");
            levelId = (String) params.get("levelId");
            loadData(true, false);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MineMemberBean> dataList) {
        return new MineStudentAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_mine_member_prompt);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void load(int pageNumIndex, String maxId, DataCallback callback) {
        // Created on the first page request and reused for every later page.
        if (memberService == null)
            memberService = new MineRepository();
        memberService.getMineMembers(maxId, pageNumIndex, keyword, levelId, new ResponseCallback<BaseResponse<CommonListBean<MineMemberBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<MineMemberBean>> response) {
                Map<String, Object> result = null;
                // A null response or body leaves result null, and that null is still passed to
                // onData rather than reported through onError.
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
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
}
