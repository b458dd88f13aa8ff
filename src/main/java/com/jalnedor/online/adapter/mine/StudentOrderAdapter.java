/*
 * Renders order cards: header text, amounts, and a nested list of course lines inside
 * ll_student_order_course_view. refreshCourseViews first sets that container to one child per
 * course, then bindCourseItems fills the children; binding depends on that order. Views removed
 * from any card go to a pool shared by all cards. Refund and contact-service taps are passed to an
 * optional listener with the card's layout position.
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
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class StudentOrderAdapter extends BaseQuickAdapter<CourseOrderListBean.CourseOrderBean, BaseViewHolder> {

    /**
     * Course-line views removed from one card's container, handed to the next card that needs more
     * lines before any inflation.
     */
    private List<View> recycledViews = new ArrayList<>();

    /**
     * Stays null until setOnActionListener is called; taps are ignored while it is null.
     */
    private OnOrderActionListener listener;

    public StudentOrderAdapter(@Nullable List<CourseOrderListBean.CourseOrderBean> data) {
        super(R.layout.layout_vw_student_order_item, data);
    }

    /**
     * Brings the child count to count, removing from the end and reusing from the pool's front.
     * Example: count 2 with 4 children pools the last two; count 3 with 1 child takes two from the
     * pool, or inflates them. No layout params are passed, so added views get the container's
     * defaults.
     */
    private void refreshCourseViews(LinearLayout container, int count) {
        while (container.getChildCount() > count) {
            View removedView = container.getChildAt(container.getChildCount() - 1);
            container.removeView(removedView);
            recycledViews.add(removedView);
        }

        while (container.getChildCount() < count) {
            View addedView;
            if (!recycledViews.isEmpty()) {
                addedView = recycledViews.get(0);
                recycledViews.remove(addedView);
            } else {
                addedView = LayoutInflater.from(mContext).inflate(R.layout.layout_vw_student_order_list_item, null);
            }
            container.addView(addedView);
        }
    }

    /**
     * The looked-up views of one course line, cached in that line's tag so recycled lines skip
     * findViewById.
     */
    private class CourseItemHolder {
        public View divider;
        private ImageView coverImage;
        private TextView nameText;
        private TextView giftCompleteText;
        private TextView amountText;
        private TextView countText;
        private TextView statusText;
        private TextView giftToFriendText;
    }

    /**
     * Requires the container to already have at least orderBean.list.size() children; otherwise
     * getChildAt returns null and getTag fails.
     */
    private void bindCourseItems(LinearLayout container, CourseOrderListBean.CourseOrderBean orderBean) {
        for (int i = 0; i < orderBean.list.size(); i++) {
            CourseOrderListBean.CourseOrderItemBean itemBean = orderBean.list.get(i);
            View view = container.getChildAt(i);
            CourseItemHolder holder = (CourseItemHolder) view.getTag();
            if (holder == null) {
                holder = new CourseItemHolder();
                holder.divider = view.findViewById(R.id.view_line);
                holder.coverImage = view.findViewById(R.id.iv_course_pic);
                holder.nameText = view.findViewById(R.id.tv_course_name);
                holder.giftCompleteText = view.findViewById(R.id.tv_course_gift_complete);
                holder.amountText = view.findViewById(R.id.tv_course_amount);
                holder.countText = view.findViewById(R.id.tv_course_count);
                holder.statusText = view.findViewById(R.id.tv_course_status);
                holder.giftToFriendText = view.findViewById(R.id.tv_gift_to_friend);
                view.setTag(holder);
            }

            holder.divider.setVisibility(i == orderBean.list.size() - 1 ? View.GONE : View.VISIBLE);
            ImageLoader2.loadUrlRoundedRadius(mContext, holder.coverImage, itemBean.courseImageUrl, 4);
            holder.nameText.setText(itemBean.courseName);
            holder.amountText.setText("¥" + itemBean.courseSalePriceStr);
            // buyType 1 is labeled as a consumed course and any other value as a gifted one,
            // followed by the course count.
            holder.statusText.setText((itemBean.buyType == 1 ? "消费课程 X" : "赠送课程 X") + itemBean.courseCount);
            // These are hidden on every bind so a reused line never shows them from an earlier
            // order.
            holder.giftToFriendText.setVisibility(View.GONE);
            holder.giftCompleteText.setVisibility(View.GONE);
            if (itemBean.buyType == 2) {
                holder.countText.setText("已领取" + itemBean.giveNum + "份");
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the count's space, so lines stay aligned
                // whether or not a count is shown.
                holder.countText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, CourseOrderListBean.CourseOrderBean item) {
        helper.setText(R.id.tv_status, String.valueOf(item.statusName));
        helper.setText(R.id.tv_order_create_time, item.createTime);
        helper.setText(R.id.tv_student_name, item.memberName);
        helper.setText(R.id.tv_student_phone, item.memberMobile);
        helper.setText(R.id.tv_student_location_province, item.location);
        helper.setText(R.id.tv_student_order_paid_amount, "￥" + item.realAmountStr);
        helper.setText(R.id.tv_student_order_amount, "￥" + item.orderAmountStr);
        LinearLayout courseContainer = helper.getView(R.id.ll_student_order_course_view);
        // item.list must be non-null, because its size is read directly here and again while
        // binding.
        refreshCourseViews(courseContainer, item.list.size());
        bindCourseItems(courseContainer, item);

        helper.getView(R.id.tv_apply_refund).setVisibility(item.refundFlag ? View.VISIBLE : View.GONE);
        // The position is read at click time, not bind time, so it matches the card's current
        // place in the list.
        helper.getView(R.id.tv_apply_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefundClick(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.tv_contact_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactServiceClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public interface OnOrderActionListener {
        void onRefundClick(int position);

        void onContactServiceClick(int position);
    }
}
