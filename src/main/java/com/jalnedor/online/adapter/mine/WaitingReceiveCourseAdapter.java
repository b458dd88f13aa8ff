/*
 * Shows courses waiting to be received. Each row has a package title, a receive button, and a
 * container of inner course views that are resized through one pool shared by every row and then
 * bound with name, status, cover and type label. An item with no sub-courses is wrapped as a
 * one-item list of itself, so every row binds at least one inner view. Only the row's receive
 * button is wired for clicks; the inner per-course controls are always hidden.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.SendCourseInfo;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class WaitingReceiveCourseAdapter extends BaseQuickAdapter<SendCourseInfo, BaseViewHolder> {
    /**
     * Inner views removed from any row's container, reused by whichever row next needs more before
     * a new one is inflated.
     */
    private List<View> recycledViews = new ArrayList<>();

    public WaitingReceiveCourseAdapter(@Nullable List<SendCourseInfo> data) {
        super(R.layout.layout_change_course_list_item, data);
    }

    /**
     * Gives the container exactly one child per course and binds child i to course i; a null list
     * clears it without pooling.
     */
    private void bindCourseItems(LinearLayout container, List<SendCourseInfo> courseInfoList) {
        if (courseInfoList == null) {
            container.removeAllViews();
            return;
        }
        int count = courseInfoList.size();
        // Surplus children are taken from the front; since every child is rebound below, which
        // ones leave does not matter.
        while (container.getChildCount() > count) {
            View removeView = container.getChildAt(0);
            recycledViews.add(removeView);
            container.removeView(removeView);
        }
        while (container.getChildCount() < count) {
            View addView;
            if (recycledViews.size() > 0) {
                addView = recycledViews.get(0);
                recycledViews.remove(addView);
            } else {
                addView = LayoutInflater.from(mContext).inflate(R.layout.layout_change_course_inner_item, null);
            }
            // The view is inflated with no parent, so width, height and the 12dp top margin are
            // supplied here.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils3.dp2px(mContext, 12.0F), 0, 0);
            container.addView(addView, layoutParams);
        }
        for (int i = 0; i < courseInfoList.size(); i++) {
            final SendCourseInfo info = courseInfoList.get(i);
            View view = container.getChildAt(i);
            WaitingCourseHolder holder = (WaitingCourseHolder) view.getTag();
            if (holder == null) {
                holder = new WaitingCourseHolder(view);
                view.setTag(holder);
            }

            holder.nameText.setText(info.courseName);
            holder.stateText.setText(info.receiveStatusName);
            ImageLoader2.loadUrlRoundedRadius(mContext, holder.coverImage, info.imageUrl, 4);

            if (TextUtils.isEmpty(info.typeName)) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(info.typeName);
            }

            // These four are hidden on every bind, so a view reused from another row shows no
            // per-course actions.
            holder.auditStateText.setVisibility(View.GONE);
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SendCourseInfo item) {
        // A null item skips all binding for that row.
        if (item == null) {
            return;
        }
        helper.setGone(R.id.tv_package_name, item.meal);
        helper.setText(R.id.tv_package_name, item.courseName);

        // The row's left button is always hidden; only the right one can appear.
        helper.setGone(R.id.btn_left, false);
        // The receive button shows only while receiveSignYn is false, so it disappears once the
        // course is received.
        helper.setGone(R.id.btn_right, !item.receiveSignYn);
        helper.setText(R.id.btn_right, "接收课程");
        // Taps on the receive button reach the adapter's item-child click listener, which is set
        // outside this class.
        helper.addOnClickListener(R.id.btn_right);
        LinearLayout layout = helper.getView(R.id.ll_inner_container);
        // a single course is shown as its own only inner item
        if (item.list == null || item.list.isEmpty()) {
            // The item itself is stored as its list, so later binds find a non-empty list and skip
            // this step.
            item.list = new ArrayList<>();
            item.list.add(item);
        }
        bindCourseItems(layout, item.list);
    }

    /**
     * Looked-up inner views, cached in the inner view's tag so a pooled view keeps them.
     */
    static class WaitingCourseHolder {
        View itemView;
        TextView labelText;
        ImageView coverImage;
        TextView nameText;
        TextView stateText;
        TextView auditStateText;
        TextView leftButton;
        TextView rightButton;
        View dividerView;

        public WaitingCourseHolder(View itemView) {
            this.itemView = itemView;
            labelText = itemView.findViewById(R.id.tv_label);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            stateText = itemView.findViewById(R.id.tv_state);
            auditStateText = itemView.findViewById(R.id.tv_audit_state);
            leftButton = itemView.findViewById(R.id.btn_inner_left);
            rightButton = itemView.findViewById(R.id.btn_inner_right);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }
}
