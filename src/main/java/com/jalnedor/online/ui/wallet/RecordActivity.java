/*
 * Hosts RecordFragment in its container view.
 */
package com.jalnedor.online.ui.wallet;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/**
 * 充值记录界面，列表为RecordFragment
 */
public class RecordActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("充值记录");
        // Each run of initViews puts in a new fragment. commitAllowingStateLoss lets the commit
        // proceed even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new RecordFragment())
                .commitAllowingStateLoss();
    }
}
