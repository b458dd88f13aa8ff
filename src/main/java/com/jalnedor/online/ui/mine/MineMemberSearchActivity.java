/*
 * Reuses MineStudentFragment as the result pane of the shared search screen. Each search sends the
 * keyword as mobileOrName with an empty levelId, so search results are never narrowed by level.
 * Search history is stored under the key that getHistoryKey returns.
 */
package com.jalnedor.online.ui.mine;

import androidx.fragment.app.Fragment;

import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseSearchActivity;

import java.util.HashMap;
import java.util.Map;

public class MineMemberSearchActivity extends BaseSearchActivity {
    private Fragment searchFragment;

    @Override
    protected Fragment getResultFragment() {
        return searchFragment;
    }

    @Override
    protected void onSearch(String keyword) {
        if (searchFragment instanceof ObjectCallback) {
            Map<String, String> param = new HashMap<>();
            param.put("mobileOrName", keyword);
            param.put("levelId", "");
            ((ObjectCallback) searchFragment).onResult(param);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Created here, once per activity instance; getResultFragment hands this same instance to
        // the base class, and onSearch sends queries to it.
        searchFragment = new MineStudentFragment();
    }

    @Override
    protected String getSearchHint() {
        return "请输入学员或手机号";
    }

    @Override
    protected String getHistoryKey() {
        return "mine_member_history";
    }
}
