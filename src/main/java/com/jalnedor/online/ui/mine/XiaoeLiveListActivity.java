/*
 * Hosts the live-room list: start opens the screen, getLayoutId supplies the layout that holds
 * fl_container, onCreate sets the title, and initListeners puts one XiaoeLiveListFragment into
 * that container.
 */
package com.jalnedor.online.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/**
 * 训练营：承载 XiaoeLiveListFragment 的直播间列表
 */
public class XiaoeLiveListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoeLiveListActivity.class);
        // Push messages start this screen from a non-Activity context, which needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaoe_live_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("训练营");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // After recreation the fragment manager restores the earlier fragment into fl_container,
        // so adding again would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        // Committed at once so the fragment exists when the method returns; allowing state loss
        // keeps the commit from throwing after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, XiaoeLiveListFragment.newInstance())
                .commitNowAllowingStateLoss();
    }
}
