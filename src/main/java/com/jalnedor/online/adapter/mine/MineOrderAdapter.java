/*
 * Binds each order in a list row: a header with type, status and amounts, a cancel/pay area, and a
 * container holding one item view per line item. convert sizes that container with
 * adjustChildCount first, then calls bindSession for site orders or bindCourseItems for other
 * orders; both binders assume the children already exist. Item views removed from any row go into
 * recycledViews, which every row shares, so a later row can reuse them instead of inflating new
 * ones. Clicks are passed out through OrderActionListener (by layout position) and through the
 * giveListener and qrListener callbacks set by the setters; while a listener is null, its click
 * does nothing.
 */
package com.jalnedor.online.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.BuyType;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.bean.mine.OrderType;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.DebounceClickListener;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的页面
 */
public class MineOrderAdapter extends BaseQuickAdapter<CourseOrderListBean.CourseOrderBean, BaseViewHolder> {
    /**
     * Pool of item views detached from row containers. adjustChildCount takes from its head before
     * it inflates a new view. Nothing in this class trims the pool.
     */
    private List<View> recycledViews = new ArrayList<>();
    private OrderActionListener orderActionListener;
    private ValueCallback giveListener;
    private ValueCallback qrListener;


    public MineOrderAdapter(@Nullable List<CourseOrderListBean.CourseOrderBean> data) {
        super(R.layout.layout_vw_order_item, data);
    }


    /**
     * Makes the container hold exactly count children. Surplus views are removed from the end into
     * the pool, and missing ones come from the pool or are inflated. Example: a container with 3
     * children and count 1 gives two views to the pool; a later row with 1 child and count 2 takes
     * one back from the pool. A count of 0 empties the container.
     */
    private void adjustChildCount(LinearLayout container, int count) {
        while (container.getChildCount() > count) {
            View child = container.getChildAt(container.getChildCount() - 1);
            container.removeView(child);
            recycledViews.add(child);
        }
        while (container.getChildCount() < count) {
            View child;
            if (recycledViews.size() > 0) {
                child = recycledViews.get(0);
                recycledViews.remove(child);
            } else {
                // The view is inflated with no parent, so its root layout attributes are dropped
                // and the container's default layout params apply on addView.
                child = LayoutInflater.from(mContext).inflate(R.layout.layout_vw_orderlist_item, null);
            }
            container.addView(child);
        }
    }


    /**
     * Binds only child 0, which convert has created by calling adjustChildCount with 1. The status
     * line is built as itemName + " ×" + itemCount; for example, an itemCount of 2 gives "<name>
     * ×2".
     */
    private void bindSession(LinearLayout container, CourseOrderListBean.SessionItem sessionItem) {
        for (int i = 0; i < 1; i++) {
            View child = container.getChildAt(i);
            // The holder is cached in the view's tag, so it travels with the view through the pool
            // and the findViewById lookups run once per view.
            CourseItemHolder holder = (CourseItemHolder) child.getTag();
            if (holder == null) {
                holder = new CourseItemHolder();
                holder.courseImage = child.findViewById(R.id.iv_course_pic);
                holder.courseNameLabel = child.findViewById(R.id.tv_course_name);
                holder.giftCompleteLabel = child.findViewById(R.id.tv_course_gift_complete);
                holder.amountLabel = child.findViewById(R.id.tv_course_amount);
                holder.countLabel = child.findViewById(R.id.tv_course_count);
                holder.statusLabel = child.findViewById(R.id.tv_course_status);
                holder.giftToFriendButton = child.findViewById(R.id.tv_gift_to_friend);
                child.setTag(holder);
            }
            ImageLoader2.loadUrlRoundedRadius(mContext, holder.courseImage, sessionItem.sessionImg, 4);
            holder.courseNameLabel.setText(sessionItem.sessionName);
            holder.amountLabel.setText(sessionItem.siteCostsStr);
            // The view may last have been bound as a course item, so the gift listener is cleared
            // and the course-only labels are hidden before the session fields are shown.
            holder.giftToFriendButton.setOnClickListener(null);
            holder.giftToFriendButton.setVisibility(View.GONE);
            holder.countLabel.setVisibility(View.GONE);
            holder.giftCompleteLabel.setVisibility(View.GONE);
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.statusLabel.setText(sessionItem.itemName + " ×" + sessionItem.itemCount);
        }
    }

    /**
     * Needs at least list.size() children in the container, which convert guarantees. If list is
     * null, the method returns at once; convert has already reduced the container to 0 children in
     * that case.
     */
    private void bindCourseItems(LinearLayout container, CourseOrderListBean.CourseOrderBean courseOrderBean) {
        if (courseOrderBean.list == null) {
            return;
        }
        for (int i = 0; i < courseOrderBean.list.size(); i++) {
            CourseOrderListBean.CourseOrderItemBean item = courseOrderBean.list.get(i);
            View child = container.getChildAt(i);
            CourseItemHolder holder = (CourseItemHolder) child.getTag();
            if (holder == null) {
                holder = new CourseItemHolder();
                holder.courseImage = child.findViewById(R.id.iv_course_pic);
                holder.courseNameLabel = child.findViewById(R.id.tv_course_name);
                holder.giftCompleteLabel = child.findViewById(R.id.tv_course_gift_complete);
                holder.amountLabel = child.findViewById(R.id.tv_course_amount);
                holder.countLabel = child.findViewById(R.id.tv_course_count);
                holder.statusLabel = child.findViewById(R.id.tv_course_status);
                holder.giftToFriendButton = child.findViewById(R.id.tv_gift_to_friend);
                child.setTag(holder);
            }

            ImageLoader2.loadUrlRoundedRadius(mContext, holder.courseImage, item.courseImageUrl, 4);
            holder.courseNameLabel.setText(item.courseName);
            holder.amountLabel.setText(item.courseSalePriceStr);
            // Diagnosis orders hide the status label, although its text is still set below.
            if (OrderType.DIAGNOSIS.getTypeId() == courseOrderBean.orderType) {
                holder.statusLabel.setVisibility(View.GONE);
            } else {
                holder.statusLabel.setVisibility(View.VISIBLE);
            }
            // BUY_TYPE1 selects the first prefix and any other buyType selects the second; the
            // count follows "×", so a courseCount of 3 ends in "×3".
            holder.statusLabel.setText(item.buyType == BuyType.BUY_TYPE1.getTypeId() ? "消费课程 ×" + item.courseCount : "赠送课程 ×" + item.courseCount);
            holder.giftToFriendButton.setVisibility(item.giveNum == item.courseCount ? View.GONE : View.VISIBLE);
            // Reset first so a reused view does not keep an earlier label. orderCourseType then
            // shows a fixed text, and the gift block below may replace it.
            holder.giftCompleteLabel.setVisibility(View.GONE);
            if (item.orderCourseType) {
                holder.giftCompleteLabel.setVisibility(View.VISIBLE);
                holder.giftCompleteLabel.setText("好友赠送");
            }
            // Only BUY_TYPE2 items in BUY_COURSE orders show claim progress. courseCount 5 with
            // giveNum 2 gives the in-progress label and "已领取2份 | ". With 5 and 5 it gives the
            // completed label. If giveNum is above courseCount, neither branch runs and the label
            // keeps whatever was set above.
            if (item.buyType == BuyType.BUY_TYPE2.getTypeId() &&
                    item.orderType == OrderType.BUY_COURSE.getTypeId()) {
                if (item.courseCount > item.giveNum) {
                    holder.giftCompleteLabel.setVisibility(View.VISIBLE);
                    holder.giftCompleteLabel.setText("赠送中");
                } else if (item.courseCount == item.giveNum) {
                    holder.giftCompleteLabel.setVisibility(View.VISIBLE);
                    holder.giftCompleteLabel.setText("赠送完成");
                }
                holder.countLabel.setText("已领取" + item.giveNum + "份 | ");
                holder.countLabel.setVisibility(View.VISIBLE);
            } else {
                holder.countLabel.setVisibility(View.GONE);
            }
            // The gift button shows only while some copies remain unclaimed. On click, an order
            // that is not paid up (payUp false) shows a toast instead of calling giveListener with
            // this item. The listener captures this bind's item and order, and the next bind of
            // the view replaces it.
            if (item.giveNum < item.courseCount &&
                    item.buyType == BuyType.BUY_TYPE2.getTypeId() &&
                    item.orderType == OrderType.BUY_COURSE.getTypeId()) {
                holder.giftToFriendButton.setVisibility(View.VISIBLE);
                holder.giftToFriendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!courseOrderBean.payUp) {
                            ToastUtil.showShortToast(mContext, "该订单未完款不能赠送");
                        } else if (giveListener != null) {
                            giveListener.invoke(item);
                        }
                    }
                });
            } else {
                // Cleared so a reused view cannot fire the listener of the item it showed before.
                holder.giftToFriendButton.setOnClickListener(null);
                holder.giftToFriendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the header fields and the cancel/pay/QR click handlers, then fills the item container.
     * Handlers are reassigned on every bind because row views are reused.
     */
    @Override
    protected void convert(BaseViewHolder holder, CourseOrderListBean.CourseOrderBean bean) {
        // For sourceType 26 or 29, sourceTypeName is appended after " | "; every other value shows
        // orderTypeName alone.
        if (bean.sourceType == 26 || bean.sourceType == 29) {
            holder.setText(R.id.tv_course_order_type, bean.orderTypeName + " | " + bean.sourceTypeName);
        } else {
            holder.setText(R.id.tv_course_order_type, bean.orderTypeName);
        }
        // The QR button's visibility follows diagYn through the holder's setGone.
        holder.setGone(R.id.tv_show_customer_qr, bean.diagYn);
        // String.valueOf writes the text "null" when the field is null.
        holder.setText(R.id.tv_order_status, String.valueOf(bean.statusName));
        holder.setText(R.id.tv_order_total_price, String.valueOf(bean.orderAmountStr));
        holder.setText(R.id.tv_order_paied_amount, String.valueOf(bean.realAmountStr));
        View bottomContentView = holder.getView(R.id.ll_cancel_order_content);
        // The cancel/pay area is shown only when status is 1, but its listeners are attached in
        // every case.
        bottomContentView.setVisibility(bean.status == 1 ? View.VISIBLE : View.GONE);
        bottomContentView.findViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderActionListener != null) {
                    // The position is read at click time, so it matches the row's current place in
                    // the layout, not its place when it was bound.
                    orderActionListener.onCancel(holder.getLayoutPosition());
                }
            }
        });

        bottomContentView.findViewById(R.id.btn_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderActionListener != null) {
                    orderActionListener.onPay(holder.getLayoutPosition());
                }
            }
        });

        holder.getView(R.id.tv_show_customer_qr).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != qrListener) {
                    // The QR callback receives the whole order bean, not a position.
                    qrListener.invoke(bean);
                }
            }
        });

        // Site orders always get one item view, bound from sessionItem. Other orders get one view
        // per list entry, or none when list is null.
        int count = 0;
        if (bean.orderType == OrderType.SITE.getTypeId()) {
            count = 1;
            LinearLayout llContainer = holder.getView(R.id.ll_item_container);
            adjustChildCount(llContainer, count);
            bindSession(llContainer, bean.sessionItem);
        } else {
            if (bean.list != null) {
                count = bean.list.size();
            }
            LinearLayout llContainer = holder.getView(R.id.ll_item_container);
            adjustChildCount(llContainer, count);
            bindCourseItems(llContainer, bean);
        }
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    public void setGiveListener(ValueCallback giveListener) {
        this.giveListener = giveListener;
    }

    /**
     * Caches the views inside one item view. bindSession and bindCourseItems both use it, so a
     * pooled view can move between the two kinds of binding.
     */
    private class CourseItemHolder {
        private ImageView courseImage;
        private TextView courseNameLabel;
        private TextView giftCompleteLabel;
        private TextView amountLabel;
        private TextView countLabel;
        private TextView statusLabel;
        private TextView giftToFriendButton;
    }

    public void setQrListener(ValueCallback qrListener) {
        this.qrListener = qrListener;
    }

    /**
     * Both methods receive the row's layout position at the moment of the click.
     */
    public interface OrderActionListener {
        void onCancel(int position);

        void onPay(int position);
    }
}
