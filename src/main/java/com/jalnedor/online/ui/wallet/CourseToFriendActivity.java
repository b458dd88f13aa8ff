/*
 * Buys several copies of one course to give away, paid through WeChat. The course comes in the
 * intent. The minus and plus buttons change count, never below one, and showCount redraws the
 * count and the total. Confirm builds an order request and hands it to BuyPresenterImpl, which
 * replies through showSubmitResult or showSubmitError. A result that still needs payment goes to
 * MoneyUtils.startWechatPay, with this activity as the PayCallback. On success, the order number
 * kept from the result opens the order detail and this screen closes.
 */
package com.jalnedor.online.ui.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.bean.mine.BuyType;
import com.jalnedor.online.buy.OrderContract;
import com.jalnedor.online.presenter.finance.BuyPresenterImpl;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.callback.PayCallback;

/**
 * 赠送好友：购买多份课程用于赠送（赠送购买），支付后在订单详情里分享给好友领取
 */
public class CourseToFriendActivity extends BaseActivity implements OrderContract.OrderSubmitView, PayCallback {
    private static final String EXTRA_COURSE_INFO = "courseInfo";

    /**
     * Null if the intent carried no course. In that case no price is shown and submitOrder does
     * nothing.
     */
    private CourseListBean.CourseItemBean courseItem;
    /**
     * Number of copies, at least 1. The minus button stops at 1, and this screen sets no upper
     * limit for plus.
     */
    private int count = 1;
    /**
     * Set from the submit result and read by onSucceed. It is null before any order is submitted.
     */
    private String orderNo;

    private ImageView coursePicView;
    private TextView courseTitleView;
    private TextView priceView;
    private TextView countView;
    private TextView totalAmountView;

    private BuyPresenterImpl orderPresenter;

    public static void start(Context context, CourseListBean.CourseItemBean courseItem) {
        Intent intent = new Intent(context, CourseToFriendActivity.class);
        // An Application context has no task to start in, so it needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_COURSE_INFO, courseItem);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        courseItem = (CourseListBean.CourseItemBean) intent.getSerializableExtra(EXTRA_COURSE_INFO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_to_friend;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        coursePicView = findViewById(R.id.iv_course_pic);
        courseTitleView = findViewById(R.id.tv_course_title);
        priceView = findViewById(R.id.tv_price);
        countView = findViewById(R.id.tv_count);
        totalAmountView = findViewById(R.id.tv_total_amount);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("赠送好友");
        orderPresenter = new BuyPresenterImpl(this);
        if (courseItem != null) {
            ImageLoader2.loadUrlRoundedRadius(context, coursePicView, courseItem.imageUrl, 4);
            courseTitleView.setText(courseItem.name);
            priceView.setText("¥" + courseItem.sellPriceStr);
        }
        showCount();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_count_minus).setOnClickListener(this);
        findViewById(R.id.tv_count_plus).setOnClickListener(this);
        findViewById(R.id.tv_confirm_pay).setOnClickListener(this);
    }

    private void showCount() {
        countView.setText(String.valueOf(count));
        // Without a course the total keeps its layout text. The cast to long keeps price times
        // count from overflowing int before the division by 100.
        if (courseItem != null) {
            // sellPrice is in fen: 1990 × 3 shows 59.70.
            totalAmountView.setText("¥" + MoneyUtils.divideWithScale((long) courseItem.sellPrice * count, 100L, 2).toString());
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int id = v.getId();
        if (id == R.id.tv_count_minus) {
            // Keeps count at 1 or more, so an order never asks for zero copies.
            if (count > 1) {
                count--;
                showCount();
            }
        } else if (id == R.id.tv_count_plus) {
            count++;
            showCount();
        } else if (id == R.id.tv_confirm_pay) {
            submitOrder();
        }
    }

    private void submitOrder() {
        // Without a course there is nothing to order, and no loading dialog is shown.
        if (courseItem == null) {
            return;
        }
        showLoadingDialog();
        OrderBuyRequestBean requestBean = new OrderBuyRequestBean();
        requestBean.setSourceType("13");
        // Buy type and pay type are sent as the numeric ids of BuyType.BUY_TYPE2 and PayStyle.WX,
        // in string form.
        requestBean.setBuyType(String.valueOf(BuyType.BUY_TYPE2.getTypeId()));
        requestBean.setCourseCount(String.valueOf(count));
        requestBean.setCourseId(courseItem.id);
        requestBean.setCourseName(courseItem.name);
        requestBean.setCourseSellPrice(courseItem.sellPrice);
        requestBean.setPayType(String.valueOf(PayStyle.WX.typeId));
        requestBean.setDiscountAmount("0");
        // The presenter replies through showSubmitResult or showSubmitError, and each of them
        // closes the loading dialog.
        orderPresenter.payOrderRequest(requestBean);
    }

    @Override
    public void showSubmitResult(OrderBuyResultBean result) {
        dismissLoadingDialog();
        // Stored before the branch, so onSucceed can open the order on both paths: the direct one
        // and the one after payment.
        orderNo = result.getOrderNo();
        // State 2: the server settled the order itself, no payment to start.
        if (result.getState() == 2) {
            onSucceed();
        } else {
            // This activity gets onSucceed, onFailure or onCancel when the payment ends.
            MoneyUtils.startWechatPay(context, result.getMap(), this);
        }
    }

    @Override
    public void showSubmitError(String error) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(context, error);
    }

    /**
     * The copies are given away from the order detail, which opens here.
     */
    @Override
    public void onSucceed() {
        ToastUtil.showShortToast(context, "支付成功");
        MyOrderDetailActivity.start(context, orderNo);
        finish();
    }

    @Override
    public void onFailure() {
        // The screen stays open after a failure or a cancel. Confirming again calls submitOrder,
        // which builds a new order.
        ToastUtil.showShortToast(context, "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showShortToast(context, "取消支付");
    }
}
