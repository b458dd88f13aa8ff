/*
 * Shows the user's order list by placing a MyOrderFragment in fl_container, skipping the add when
 * a fragment is already there after recreation. The title is set in onCreate once super.onCreate
 * has run.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) {
            return;
        }
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // A fresh fragment with no arguments, unlike the license screen's newInstance.
        ft.add(R.id.fl_container, new MyOrderFragment());
        ft.commitNowAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("\u6211\u7684\u8ba2\u5355");
    }
}
