/*
 * Screen titled for expired coupons that hosts a single CouponNotWorkFragmennt in fl_container;
 * start opens it and adds FLAG_ACTIVITY_NEW_TASK for an Application context.
 */
package com.jalnedor.online.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

public class CouponNotWorkActivity extends BaseActivity {

    private CouponNotWorkFragmennt couponFragment;
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponNotWorkActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The fragment is created here but added only in initListeners.
        couponFragment = new CouponNotWorkFragmennt();
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setTitle("失效券");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fm = getSupportFragmentManager();
        // If the container already holds a fragment, such as one restored by the fragment manager
        // after recreation, nothing is added, so a second list is never stacked on top.
        if (fm.findFragmentById(R.id.fl_container) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_container, couponFragment);
        // Commits synchronously and is allowed even after state is saved, so the fragment is
        // attached before initListeners returns.
        transaction.commitNowAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_coupon_not_work;
    }
}
