/*
 * Shows the license list screen by placing a MyLicenseFragment in the fl_container view, with
 * start as the entry point that launches it from any Context.
 */
package com.jalnedor.online.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

public class MyLicenseActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_license;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setTitleText("\u7ed3\u4e1a\u8bc1");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A fragment already in the container (for example one restored after the activity is
        // recreated) is kept, so a second copy is never stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) {
            return;
        }
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(R.id.fl_container, MyLicenseFragment.newInstance());
        // Commits synchronously; the following executePendingTransactions then also flushes any
        // other transactions still queued on this manager.
        ft.commitNowAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyLicenseActivity.class);

        // 如果是应用程序的上下文，则添加新任务标志
        if (context instanceof Application) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
