/*
 * Shows one student order's details, looked up by order number. start puts orderNo in the intent,
 * parseIntent reads it, and initData asks OrderApi for the detail. A response with non-null data
 * is stored in orderDetail and drawn by setView. setView fills the summary text fields, then
 * inflates one row per order course into llCourseContainer. Each row is styled as gift information
 * or as course information depending on its detailType.
 */
package com.jalnedor.online.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.BuyType;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 订单详情
 */
public class StudentOrderDetailActivity extends BaseActivity {
    private TextView tvOrderNo; // 订单编号
    private TextView tvOrderType; // 订单类型
    private TextView tvOrderStatus; // 订单状态
    private TextView tvOrderLocation; // 所在城市

    private TextView tvPayUp;   // 是否付清
    private TextView tvEarlyPay;   // 进阶付款
    private TextView tvNeedPay;   // 未付金额
    private TextView tvRefundableAmount;  // 可退金额
    private TextView tvHandlePayAmount;  // 应付金额
    private TextView tvRealPayAmount;  // 实收金额
    private TextView tvTradeTime;  // 成交时间
    private TextView tvOrderDoneTime; // 订单确认时间
    private OrderApi orderModel;
    private LinearLayout llCourseContainer;
    private CourseOrderListBean.OrderDetailBean orderDetail;
    private String orderNo; // 订单编号

    /**
     * An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is added only in
     * that case.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, StudentOrderDetailActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("学员订单详情");
        rootView.setTitleBarBackgroundColor(getResources().getColor(R.color.color_common_bg));
    }

    @Override
    protected void parseIntent(Intent intent) {
        orderNo = intent.getStringExtra("orderNo");
    }

    @Override
    public void initData() {
        super.initData();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Created on first use and reused by later loads.
        if (orderModel == null) {
            orderModel = new OrderApi();
        }
        // Only a response with non-null data leads to setView. A failure shows a toast, and no
        // loading indicator is involved.
        orderModel.getOrderDetail(orderNo, new ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseOrderListBean.OrderDetailBean> response) {
                if (response != null) {
                    if (response.data != null) {
                        orderDetail = response.data;
                        setView();
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showShortToast(context, err);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        tvOrderNo = findViewById(R.id.tv_order_no);   // 编号
        tvOrderType = findViewById(R.id.tv_order_type);   // 类型
        tvOrderStatus = findViewById(R.id.tv_order_status);   // 状态
        tvOrderLocation = findViewById(R.id.tv_order_location);   // 所在城市

        tvPayUp = findViewById(R.id.tv_has_pay_orff);   // 是否付清
        tvEarlyPay = findViewById(R.id.tv_early_pay);   // 进阶付款
        tvNeedPay = findViewById(R.id.tv_need_pay);   // 未付金额
        tvRefundableAmount = findViewById(R.id.tv_refundable_amount);   // 可退金额
        tvHandlePayAmount = findViewById(R.id.tv_handle_pay_amount);   // 应付金额
        tvRealPayAmount = findViewById(R.id.tv_real_pay_amount);   // 实收金额
        tvTradeTime = findViewById(R.id.tv_trade_time);   // 成交时间
        tvOrderDoneTime = findViewById(R.id.tv_order_done_time);   // 订单确认时间
        llCourseContainer = findViewById(R.id.ll_course_container); // 课程模块容器
    }

    @Override
    public void setView() {
        // Returns early while orderDetail is null, so a call made before the response arrives
        // draws nothing.
        if (orderDetail == null) {
            return;
        }
        tvOrderNo.setText(orderDetail.orderNo);   // 编号
        tvOrderType.setText(String.valueOf(orderDetail.sourceTypeName));   // 类型
        tvOrderStatus.setText(orderDetail.statusName);   // 状态
        tvOrderLocation.setText(orderDetail.location);   // 所在城市

        tvPayUp.setText(orderDetail.payUp ? "是" : "否");   // 是否付清
        // The amounts arrive as preformatted strings and only get a currency sign in front.
        tvEarlyPay.setText("￥" + orderDetail.proPhasePaidAmountStr);   // 进阶付款
        tvNeedPay.setText("￥" + orderDetail.unpaidAmountStr);   // 未付金额
        tvRefundableAmount.setText("￥" + orderDetail.surplusAmountStr);   // 可退金额
        tvHandlePayAmount.setText("￥" + orderDetail.payableAmountStr);   // 应付金额
        tvRealPayAmount.setText("￥" + orderDetail.realAmountStr);   // 实收金额
        tvTradeTime.setText(orderDetail.tradeTime);   // 成交时间
        tvOrderDoneTime.setText(orderDetail.doneOrderTime);   // 订单确认时间

        // 添加课程区域
        for (final CourseOrderListBean.CourseOrderItemBean orderItem : orderDetail.orderCourses) {
            // Inflated with a null parent, so layout params are set by hand: full width, wrapped
            // height and a 12dp top margin.
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_vw_member_order_detail_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = DensityUtils3.dp2px(this, 12);
            itemView.setLayoutParams(layoutParams);

            ImageView coursePic = itemView.findViewById(R.id.iv_course_pic); // 课程图片
            TextView itemTitle = itemView.findViewById(R.id.tv_item_title);   // 条目标题
            TextView courseTitle = itemView.findViewById(R.id.tv_course_title);   // 课程标题
            TextView courseMoney = itemView.findViewById(R.id.tv_course_price);   // 课程价格
            TextView courseTag = itemView.findViewById(R.id.tv_course_source);   // 课程类型
            TextView courseDetail = itemView.findViewById(R.id.tv_course_detail);   // 课程详情

            // 卡券
            TextView tiktokTag = itemView.findViewById(R.id.tv_tiktok_tip); // 卡券类型
            TextView tiktokCount = itemView.findViewById(R.id.tv_tiktok_count); // 卡券数量

            ImageLoader2.loadUrlRoundedRadius(this, coursePic, orderItem.courseImageUrl, 8);
            courseTitle.setText(orderItem.courseName);
            courseMoney.setText("¥" + orderItem.courseSalePriceStr);
            // The coupon views start hidden and are shown again only for gift rows whose giftType
            // is "1".
            tiktokTag.setVisibility(View.GONE);
            tiktokCount.setVisibility(View.GONE);

            // Items whose buyType matches BUY_TYPE1's id are labelled as consumed courses; any
            // other value is labelled as gifted. Both labels show courseCount.
            if (orderItem.buyType == BuyType.BUY_TYPE1.getTypeId()) {
                courseTag.setText("消费课程 ×" + orderItem.courseCount);
            } else {
                courseTag.setText("赠送课程 ×" + orderItem.courseCount);
            }

            // 检查这个课程的类型
            if (orderItem.detailType == 2) {
                // 类型2:代表为赠品信息，其它类型为课程信息
                courseTag.setVisibility(View.GONE); // 赠品隐藏标签
                courseDetail.setVisibility(View.GONE);
                // INVISIBLE keeps the price's space in the layout, whereas GONE removes the tag
                // and detail views entirely.
                courseMoney.setVisibility(View.INVISIBLE);

                // giftType: 0实物 1:卡券
                String giftType = orderItem.giftType;
                // "1" shows the coupon type name and count. "0" only sets the title. Any other
                // value leaves the layout's default title.
                if ("1".equals(giftType)) {
                    itemTitle.setText("赠品信息");
                    tiktokTag.setVisibility(View.VISIBLE);
                    tiktokTag.setText(orderItem.tiktokTypeName);
                    tiktokCount.setVisibility(View.VISIBLE);
                    tiktokCount.setText("数量 ×" + orderItem.courseCount);
                } else if ("0".equals(giftType)) {
                    itemTitle.setText("礼品信息");
                }
            } else {
                // 课程信息，有课程明细时展示查看详情
                itemTitle.setText("课程信息");
                courseTag.setVisibility(View.VISIBLE);
                // The detail link stays hidden unless the item has sub-course entries in
                // courseResps.
                courseDetail.setVisibility(View.GONE);

                List<CourseOrderListBean.OrderCourseResp> courseResps = orderItem.courseResps;
                if (courseResps != null && !courseResps.isEmpty()) {
                    courseDetail.setVisibility(View.VISIBLE);
                    courseDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Staged items open the stage detail screen, after the order's
                            // statusName is copied onto the item. Other items open the regular
                            // detail screen unchanged.
                            if (orderItem.stageYn) {
                                orderItem.statusName = orderDetail.statusName;
                                StageCourseStateDetailActivity.start(context, orderItem);
                            } else {
                                // 查看详情
                                CourseStateDetailActivity.start(context, orderItem);
                            }
                        }
                    });
                }
            }

            llCourseContainer.addView(itemView);
        }
    }
}
