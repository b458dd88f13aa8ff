/*
 * Shows the delivery tracking of one order. start() puts the order number in the intent,
 * parseIntent reads it into orderNo, and both onCreate and onRetry call loadExpressInfo, which
 * needs that field set. loadExpressInfo shows a loading dialog, asks OrderApi for the express info
 * and, when the answer carries data, swaps in an ExpressDetailListFragment built from it. An empty
 * answer or a failed call shows a load state instead, and onRetry can then send the same request
 * again.
 */
package com.jalnedor.online.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.mine.CourseOrderListBean;

/**
 * 物流信息：按订单号查询物流，交给 ExpressDetailListFragment 显示
 */
public class ExpressDetailActivity extends BaseActivity {
    /**
     * start() writes this key and parseIntent reads it; renaming it on one side only leaves
     * orderNo null.
     */
    private static final String EXTRA_ORDER_NO = "orderNo";

    private String orderNo;

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ExpressDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // getStringExtra gives null when the intent was not built by start(), and that null is
        // then sent as the order number.
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("物流信息");
        loadExpressInfo();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadExpressInfo();
    }

    private void loadExpressInfo() {
        showLoadingDialog();
        new OrderApi().getExpressInfo(orderNo, new ResponseCallback<BaseResponse<CourseOrderListBean.ExpressInfo>>() {
            @Override
            public void onResponse(BaseResponse<CourseOrderListBean.ExpressInfo> response) {
                // A page left before the answer came has nothing left to show it on.
                if (isDestroyed()) return;
                dismissLoadingDialog();
                // An answer without data gets load state 10002, kept apart from the 10000 that
                // onFailure shows, and no fragment is added.
                if (response.data == null) {
                    showLoadState(10002);
                    return;
                }
                // Clears a load state left by an earlier empty or failed answer, so a retry that
                // succeeds shows the list rather than the error state.
                resetLoadingState();
                // replace keeps a single list fragment in fl_container however many answers
                // arrive. commitAllowingStateLoss avoids the IllegalStateException that commit
                // throws when the answer lands after the activity saved its state.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, ExpressDetailListFragment.newInstance(response.data))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(ExpressDetailActivity.this, msg);
                showLoadState(10000);
            }
        });
    }
}
