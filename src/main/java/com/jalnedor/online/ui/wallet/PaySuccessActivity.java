/*
 * Confirms a paid course order. The order number from the intent is shown. The look-order button
 * opens that order's detail and closes this screen, while finish only closes it.
 */
package com.jalnedor.online.ui.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;

/**
 * 课程支付成功界面，可查看订单详情
 */
public class PaySuccessActivity extends BaseActivity {
    private static final String EXTRA_ORDER_NO = "orderNo";

    /**
     * Null when the intent had no order number. initViews then hides both the number and the
     * look-order button.
     */
    private String orderNo;

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("支付成功");
        TextView orderNoText = findViewById(R.id.tv_order_no);
        View lookOrderButton = findViewById(R.id.tv_look_order);
        // A balance or free order may come back without an order number; then there is no order
        // to open.
        if (TextUtils.isEmpty(orderNo)) {
            orderNoText.setVisibility(View.GONE);
            lookOrderButton.setVisibility(View.GONE);
        } else {
            orderNoText.setText("订单号：" + orderNo);
        }
        // The listener is set even when the button is hidden. A view that is GONE receives no
        // taps, so an empty order number does not reach MyOrderDetailActivity this way.
        lookOrderButton.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int id = v.getId();
        if (id == R.id.tv_look_order) {
            MyOrderDetailActivity.start(context, orderNo);
            // Closing here puts the order detail in place of this screen, so going back does not
            // return to the success message.
            finish();
        } else if (id == R.id.tv_finish) {
            finish();
        }
    }
}
