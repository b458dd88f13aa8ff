/*
 * Loads one order and builds its detail screen. parseIntent reads the order number and type;
 * onCreate sets the title and calls loadOrderDetail, which asks OrderApi via getOrderInfo for SITE
 * orders and getOrderDetail for the rest, and both feed bindOrderDetail. bindOrderDetail fills the
 * summary fields, shows the session rows only for SITE orders, then inflates one row per ordered
 * item into courseContainer, each with its own visibility rules and click handlers. Expanding an
 * item's gift record list calls addGiftViews to fill it with one entry per collection.
 */
package com.jalnedor.online.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.mine.BuyType;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.bean.mine.OrderType;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.share.ShareHelper;

import java.util.List;

public class MyOrderDetailActivity extends BaseActivity {
    private String orderNo;
    /**
     * Defaults to BUY_COURSE's id when the intent carries no type, so the screen then takes the
     * non-SITE path.
     */
    private int orderType;
    private LinearLayout courseContainer;
    private TextView orderNoView, orderPriceView, couponPriceView,
            hasPayOffView, needPayView, servicePhoneView, orderTimeView;
    private RelativeLayout sessionContainer, startContainer, endContainer;
    private TextView sessionNameView, startTimeView, endTimeView;
    /**
     * Created lazily by loadOrderDetail and reused on later loads.
     */
    private OrderApi orderModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_order_detail;
    }

    /**
     * Sets no orderType extra, so the order is treated as BUY_COURSE and fetched with
     * getOrderDetail.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, MyOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, String orderNo, int orderType) {
        Intent intent = new Intent(context, MyOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Binds every view that later methods dereference; they throw NullPointerException if they
        // run before this.
        courseContainer = findViewById(R.id.ll_course_container);

        orderNoView = findViewById(R.id.tv_order_no);
        orderPriceView = findViewById(R.id.tv_order_price);
        couponPriceView = findViewById(R.id.tv_coupon_price);
        hasPayOffView = findViewById(R.id.tv_has_pay_off);
        needPayView = findViewById(R.id.tv_need_pay);
        servicePhoneView = findViewById(R.id.tv_service_phone);
        orderTimeView = findViewById(R.id.tv_order_time);

        sessionContainer = findViewById(R.id.rl_session_container);
        startContainer = findViewById(R.id.rl_start_container);
        endContainer = findViewById(R.id.rl_end_container);

        sessionNameView = findViewById(R.id.tv_session_name);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int id = v.getId();
        if (id == R.id.tv_order_copy) {
            // Copies whatever text the order number view shows, which bindOrderDetail fills from
            // the loaded order.
            DensityUtils3.copyToClipboard(this, orderNoView.getText().toString());
            ToastUtil.showLongToast(this, "\u590d\u5236\u6210\u529f");
        } else if (id == R.id.tv_service_phone) {
            DensityUtils3.callPhone(this, AppConfig.servicePhone);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        orderNo = intent.getStringExtra("orderNo");
        // orderType selects the API call in loadOrderDetail and whether the session rows show in
        // bindOrderDetail.
        orderType = intent.getIntExtra("orderType", OrderType.BUY_COURSE.getTypeId());
    }

    @Override
    public void initData() {
        super.initData();
        // The activity itself is the listener, so both clicks are routed through doClick by view
        // id.
        servicePhoneView.setOnClickListener(this);
        findViewById(R.id.tv_order_copy).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        servicePhoneView.setText(AppConfig.servicePhone);

        // The session rows start hidden and only bindOrderDetail shows them, and only for SITE
        // orders.
        sessionContainer.setVisibility(View.GONE);
        startContainer.setVisibility(View.GONE);
        endContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setTitle("\u6211\u7684\u8ba2\u5355\u8be6\u60c5");
        // Runs on every onCreate, so a recreated activity fetches the order again.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The dialog is dismissed in both onResponse and onFailure, so it closes whether the
        // request succeeds or fails.
        showLoadingDialog();
        if (orderModel == null) {
            orderModel = new OrderApi();
        }
        ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>> listener = new ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseOrderListBean.OrderDetailBean> response) {
                dismissLoadingDialog();
                bindOrderDetail(response.data);
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(MyOrderDetailActivity.this, errMsg);
            }
        };

        if (orderType == OrderType.SITE.getTypeId()) {
            // Both branches share one listener, so either endpoint must return an OrderDetailBean.
            orderModel.getOrderInfo(orderNo, listener);
        } else {
            orderModel.getOrderDetail(orderNo, listener);
        }
    }

    private void bindOrderDetail(CourseOrderListBean.OrderDetailBean orderDetailBean) {
        // A null detail leaves the screen unfilled, with no message shown.
        if (orderDetailBean != null) {
            orderNoView.setText(orderDetailBean.orderNo);
            // Each amount string is put into the course_price format string rather than shown as
            // received.
            orderPriceView.setText(getString(R.string.course_price, orderDetailBean.orderAmountStr));
            couponPriceView.setText(getString(R.string.course_price, orderDetailBean.discountAmountStr));
            hasPayOffView.setText(getString(R.string.course_price, orderDetailBean.realAmountStr));
            needPayView.setText(getString(R.string.course_price, orderDetailBean.unpaidAmountStr));
            orderTimeView.setText(orderDetailBean.tradeTime);

            // Uses the type from the intent, while the per-item titles below use the order type
            // from the response.
            if (orderType == OrderType.SITE.getTypeId()) {
                sessionContainer.setVisibility(View.VISIBLE);
                startContainer.setVisibility(View.VISIBLE);
                endContainer.setVisibility(View.VISIBLE);

                // sessionItem is read without a null check, so SITE responses must include it.
                sessionNameView.setText(orderDetailBean.sessionItem.sessionName);
                startTimeView.setText(orderDetailBean.sessionItem.startTime);
                endTimeView.setText(orderDetailBean.sessionItem.endTime);
            } else {
                sessionContainer.setVisibility(View.GONE);
                startContainer.setVisibility(View.GONE);
                endContainer.setVisibility(View.GONE);
            }

            for (final CourseOrderListBean.CourseOrderItemBean item : orderDetailBean.orderCourses) {
                // Inflated without a parent, so the layout file's root layout params are dropped;
                // the params below set full width, wrap height and a 12dp top margin.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_vw_order_detail_course, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.topMargin = DensityUtils3.dp2px(this, 12.0F);
                view.setLayoutParams(layoutParams);

                TextView itemTitle = view.findViewById(R.id.tv_item_title);
                ImageView coursePic = view.findViewById(R.id.iv_course_pic);
                TextView courseName = view.findViewById(R.id.tv_course_name);
                TextView courseCompleted = view.findViewById(R.id.tv_course_gift_complete);
                TextView coursePriceTime = view.findViewById(R.id.tv_course_amount);
                TextView courseCount = view.findViewById(R.id.tv_course_count);
                TextView courseStatus = view.findViewById(R.id.tv_course_status);
                TextView courseGiftToFriend = view.findViewById(R.id.tv_gift_to_friend);
                TextView courseDetail = view.findViewById(R.id.tv_course_detail);
                TextView courseGiftDetail = view.findViewById(R.id.tv_course_gift_detail);
                TextView courseGiftTiktokCount = view.findViewById(R.id.tv_tiktok_count);
                TextView courseGiftTiktokPrice = view.findViewById(R.id.tv_tiktok_tip);
                final LinearLayout courseGiftDetailContainer = view.findViewById(R.id.ll_gift_detail_container);
                final ImageView courseGiftArrowUp = view.findViewById(R.id.iv_order_record_arrow);
                final LinearLayout courseGiftContainer = view.findViewById(R.id.ll_course_get_list);

                // Row title choice: DIAGNOSIS orders get one title and no status line; otherwise
                // detailType 2 picks a title by giftType "1" or "0" (any other giftType keeps the
                // layout's text), and every other detailType gets the course title.
                if (OrderType.DIAGNOSIS.getTypeId() == orderDetailBean.orderType) {
                    itemTitle.setText("\u5546\u54c1\u4fe1\u606f");
                    courseStatus.setVisibility(View.GONE);
                } else {
                    if (item.detailType == 2) {
                        String giftType = item.giftType;
                        courseStatus.setVisibility(View.VISIBLE);
                        if ("1".equals(giftType)) {
                            itemTitle.setText("\u8d60\u54c1\u4fe1\u606f");
                        } else if ("0".equals(giftType)) {
                            itemTitle.setText("\u793c\u54c1\u4fe1\u606f");
                        }
                    } else {
                        itemTitle.setText("\u8bfe\u7a0b\u4fe1\u606f");
                        courseStatus.setVisibility(View.VISIBLE);
                    }
                }

                ImageLoader2.loadUrlRoundedRadius(context, coursePic, item.courseImageUrl, 4);
                courseName.setText(item.courseName);
                courseGiftDetail.setText(getString(R.string.order_has_gift_count, item.giveNum));
                // The gift record row appears only when the order is fully paid, the item's
                // buyType is BUY_TYPE2 and its orderType is BUY_COURSE; the false tag marks it
                // collapsed for the click handler.
                courseGiftDetailContainer.setVisibility(((orderDetailBean.payUp && item.buyType == BuyType.BUY_TYPE2.getTypeId()) && item.orderType == OrderType.BUY_COURSE.getTypeId()) ? View.VISIBLE : View.GONE);
                courseGiftDetailContainer.setTag(false);
                coursePriceTime.setText("\u00a5" + item.courseSalePriceStr);
                // The label depends on whether buyType is BUY_TYPE1 and ends with the item count,
                // e.g. courseCount 2 gives a suffix of 2.
                courseStatus.setText((item.buyType == BuyType.BUY_TYPE1.getTypeId() ? "\u6d88\u8d39\u8bfe\u7a0b" : "\u8d60\u9001\u8bfe\u7a0b") + " \u00d7" + item.courseCount);
                courseCompleted.setVisibility(View.GONE);

                // Same buyType and orderType test as above but without payUp. With courseCount 3
                // and giveNum 1 the first status text shows; with 3 and 3 the second; if giveNum
                // exceeds courseCount the badge stays hidden from the GONE above.
                if ((item.buyType == BuyType.BUY_TYPE2.getTypeId()) && item.orderType == OrderType.BUY_COURSE.getTypeId()) {
                    courseCount.setText("\u5df2\u9886\u53d6" + item.giveNum + "\u4efd");
                    courseCount.setVisibility(View.VISIBLE);
                    if (item.courseCount > item.giveNum) {
                        courseCompleted.setVisibility(View.VISIBLE);
                        courseCompleted.setText("\u8d60\u9001\u4e2d");
                    } else if (item.courseCount == item.giveNum) {
                        courseCompleted.setVisibility(View.VISIBLE);
                        courseCompleted.setText("\u8d60\u9001\u5b8c\u6210");
                    }
                } else {
                    // INVISIBLE keeps the view's space so the row layout does not shift.
                    courseCount.setVisibility(View.INVISIBLE);
                }

                view.findViewById(R.id.ll_gift_detail_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing until at least one collection is recorded and the list is
                        // present; the tag was set at bind time, so the cast never yields null
                        // here.
                        if (item.giveNum > 0 && (item.list != null && item.list.size() >= 1)) {
                            Boolean isShow = (Boolean) courseGiftDetailContainer.getTag();
                            if (isShow) {
                                courseGiftDetailContainer.setTag(false);
                                courseGiftArrowUp.setImageResource(R.drawable.icon_arrow_order_down);
                                courseGiftContainer.setVisibility(View.GONE);
                            } else {
                                courseGiftDetailContainer.setTag(true);
                                courseGiftArrowUp.setImageResource(R.drawable.icon_arrow_order_up);
                                courseGiftContainer.setVisibility(View.VISIBLE);
                            }
                            //添加领取记录
                            courseGiftContainer.removeAllViews();
                            addGiftViews(courseGiftContainer, item.list);
                        }
                    }
                });

                // The give-to-friend button shows only while some units are still unclaimed
                // (giveNum < courseCount) on a BUY_TYPE2, BUY_COURSE item; payUp is checked when
                // the button is tapped, not when it is shown.
                if (item.giveNum < item.courseCount && (item.buyType == BuyType.BUY_TYPE2.getTypeId()) && item.orderType == OrderType.BUY_COURSE.getTypeId()) {
                    courseGiftToFriend.setVisibility(View.VISIBLE);
                    courseGiftToFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!orderDetailBean.payUp) {
                                ToastUtil.showShortToast(context, "\u8be5\u8ba2\u5355\u672a\u5b8c\u6b3e\u4e0d\u80fd\u8d60\u9001");
                            } else {
                                ShareHelper.shareByIds(context, item.courseId, orderDetailBean.orderNo);
                            }

                        }
                    });
                } else {
                    // Clearing the listener keeps the hidden button from acting on a click.
                    courseGiftToFriend.setOnClickListener(null);
                    courseGiftToFriend.setVisibility(View.INVISIBLE);
                }

                //赠品类型
                courseGiftTiktokCount.setVisibility(View.GONE);
                courseGiftTiktokPrice.setVisibility(View.GONE);
                if (item.detailType == 2) {
                    // Gift rows hide the price and status even if they were made visible earlier
                    // in this loop.
                    coursePriceTime.setVisibility(View.GONE);
                    courseStatus.setVisibility(View.GONE);
                    String giftType = item.giftType;
                    if ("1".equals(giftType)) {
                        courseGiftTiktokCount.setVisibility(View.VISIBLE);
                        courseGiftTiktokPrice.setVisibility(View.VISIBLE);
                        courseGiftTiktokPrice.setText(item.tiktokTypeName);
                        courseGiftTiktokCount.setText("\u6570\u91cf \u00d7" + item.courseCount);
                    } else if ("0".equals(giftType)) {
                        courseStatus.setVisibility(View.GONE);
                    }
                    courseDetail.setText("\u7269\u6d41\u4fe1\u606f");
                    // The logistics button's visibility follows showExpressNoYn, but its click
                    // listener is attached in either case.
                    if (item.showExpressNoYn) {
                        courseDetail.setVisibility(View.VISIBLE);
                    } else {
                        courseDetail.setVisibility(View.GONE);
                    }
                    courseDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the logistics screen for the whole order by its number, not
                            // for this one item.
                            ExpressDetailActivity.start(context, orderDetailBean.orderNo);
                        }
                    });
                } else {
                    coursePriceTime.setVisibility(View.VISIBLE);
                    // Non-gift rows show the price; the status line is hidden again for DIAGNOSIS
                    // orders, as when the title was chosen.
                    courseStatus.setVisibility(OrderType.DIAGNOSIS.getTypeId() == orderDetailBean.orderType ? View.GONE : View.VISIBLE);
                    courseDetail.setVisibility(View.GONE);
                    // The detail button appears only when the item has at least one entry in
                    // courseResps.
                    if (item.courseResps != null && !item.courseResps.isEmpty()) {
                        courseDetail.setVisibility(View.VISIBLE);
                        courseDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.stageYn) {
                                    // Copies the order's status name onto the item so the staged
                                    // detail screen receives it with the item.
                                    item.statusName = orderDetailBean.statusName;
                                    StageCourseStateDetailActivity.start(context, item);
                                } else {
                                    CourseStateDetailActivity.start(context, item);
                                }
                            }
                        });
                    }
                }
                // Rows are appended in the order the response lists orderCourses.
                courseContainer.addView(view);
            }
        }
    }

    /**
     * Adds one inflated entry per OrderGiveBean to the given container, each with an avatar drawn
     * at corner radius 42, the createTime in the order_get_time format, and the collector's name
     * and mobile joined by a space. It only appends, so the caller clears the container first.
     */
    private void addGiftViews(LinearLayout courseGiftList, List<CourseOrderListBean.OrderGiveBean> list) {
        for (CourseOrderListBean.OrderGiveBean orderGiveBean : list) {
            View courseView = LayoutInflater.from(this).inflate(R.layout.layout_vw_orderlist_gift_detail_item, null);
            ImageView iv_avator = courseView.findViewById(R.id.iv_avator);
            TextView tv_user_info = courseView.findViewById(R.id.tv_user_info);
            TextView tv_time = courseView.findViewById(R.id.tv_time);
            ImageLoader2.loadUrlRoundedRadius(this, iv_avator, orderGiveBean.collectMemberHeadUrl, 42);
            tv_time.setText(getString(R.string.order_get_time, orderGiveBean.createTime));
            tv_user_info.setText(orderGiveBean.collectName + " " + orderGiveBean.collectMobile);
            courseGiftList.addView(courseView);
        }
    }
}
