/*
 * Search screen for member orders that reuses MemberOrderFragment as its result list, started with
 * a new request bean. Each submitted key goes to the fragment's onResult as a String, which sets
 * the member mobile filter and reloads.
 */
package com.jalnedor.online.ui.mine;

import androidx.fragment.app.Fragment;

import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseSearchActivity;

/**
 * 文件描述：学员姓名 电话号码搜索
 */

public class MemberOrderSearchActivity extends BaseSearchActivity {


    private Fragment searchFragment;

    @Override
    protected String getHistoryKey() {
        return "member_order_history";
    }

    @Override
    protected String getSearchHint() {
        return "请输入学员、手机号";
    }

    @Override
    protected void onSearch(String searchKey) {
        // The instanceof check also skips the call while searchFragment is still null.
        if (searchFragment instanceof ObjectCallback) {
            ((ObjectCallback) searchFragment).onResult(searchKey);
        }
    }

    // 搜索结果列表Fragment
    @Override
    protected Fragment getResultFragment() {
        return searchFragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // A new bean keeps searches here separate from the filters set on the order screen.
        searchFragment = MemberOrderFragment.newInstance(new MemberOrderRequestBean());
    }
}
