/*
 * Shows the user's coupons, optionally scoped to one course, with a tip giving the count of usable
 * coupons and a header link to CouponNotWorkActivity. start puts the course id into the intent
 * and, from an Activity, starts for a result with REQUEST_CODE. onCreate reads that id before the
 * base setup runs, then asks MineRepository for the count of coupons with EFFECT status for the
 * course. initListeners adds one MyCouponFragment to the container, passing the intent extras when
 * a course id is present, and adds nothing when a fragment is already there.
 */
package com.jalnedor.online.ui.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.mine.CouponStatus;

public class MyCouponActivity extends BaseActivity {
    /**
     * 请求码
     */
    public static final int REQUEST_CODE = 0x0101;

    private TextView tipView;
    public String courseId;

    private MineRepository couponService;

    private void loadCouponCount() {
        if (couponService == null)
            couponService = new MineRepository();
        couponService.getMyCouponCount(CouponStatus.EFFECT.status, courseId, new ResponseCallback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(BaseResponse<Integer> response) {
                // The tip stays hidden when the body holds no count or the count is zero.
                if (response != null && response.data != null && response.data > 0) {
                    tipView.setText(getString(R.string.coupon_canused_tip, response.data));
                    tipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        // An Application context has no task to start into, so the new-task flag is needed there.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null or empty id is left out, so the fragment gets no arguments and lists all coupons
        // instead of those for a course.
        if (!TextUtils.isEmpty(courseId))
            intent.putExtra("courseId", courseId);
        // Only an Activity can receive the chosen coupon; from any other context the screen opens
        // without a result path.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();
        tipView = findViewById(R.id.tv_coupon_canused_tip);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in the container, such as one restored after recreation, is kept
        // instead of being added twice.
        if (fm.findFragmentById(R.id.fl_container) != null)
            return;
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new MyCouponFragment();
        if (courseId != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        transaction.add(R.id.fl_container, fragment);
        // Committed synchronously so the fragment is attached before this method returns;
        // executePendingTransactions then flushes any other queued transactions.
        transaction.commitNowAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so courseId is already set if the base setup calls
        // initListeners, which reads it when building the fragment.
        handleIntent();
        super.onCreate(savedInstanceState);
        rootView.setTitle("优惠券");
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
        rootView.setRightTxtColor(getResources().getColor(R.color.color_777777));
        rootView.setRightText("失效券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponNotWorkActivity.start(MyCouponActivity.this);
            }
        });
        // tipView must already have been found by initExtras when the response arrives, or setting
        // its text fails.
        loadCouponCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_coupon;
    }
}
