/*
 * Hosts a single MineShareFragment in fl_container under a title, adding it only when the
 * container is empty.
 */
package com.jalnedor.online.ui.mine;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/**
 * 我的分享：在 fl_container 中放一个 MineShareFragment
 */
public class MineShareActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_license;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setTitleText("我的分享");
        // After re-creation the fragment manager restores the fragment already in the container,
        // so adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, new MineShareFragment())
                .commitNowAllowingStateLoss();
    }
}
