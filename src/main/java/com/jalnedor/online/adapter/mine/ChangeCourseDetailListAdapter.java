/*
 * Binds course-change records into list rows, each showing the course before and after the change
 * with its name and a nested list of cover rows. repairMode is fixed at construction and decides
 * whether a row shows the price or the change time, and when the confirm button appears. A tap on
 * that button reports the row's position to the listener set by setConfirmListener. Nested cover
 * rows are grown or shrunk in place, and removed views go into one pool shared by both containers
 * of every row.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.ChangeCourseDetail;
import com.jalnedor.online.bean.mine.ChangeCourseInfo;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 换课列表适配器
 */
public class ChangeCourseDetailListAdapter extends BaseQuickAdapter<ChangeCourseDetail, BaseViewHolder> {


    /**
     * Receives the adapter position of a row whose confirm button is tapped; taps are ignored
     * while it is null.
     */
    private ValueCallback confirmListener;
    private boolean repairMode = false;

    private List<View> recycledViews = new ArrayList<>();

    public ChangeCourseDetailListAdapter(@Nullable List<ChangeCourseDetail> data, boolean repairMode) {
        super(R.layout.layout_change_course_detail_item, data);
        this.repairMode = repairMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChangeCourseDetail item) {

        // Row views are reused, so both names are reset to hidden first and shown again only when
        // the name is non-empty.
        helper.setGone(R.id.tv_before_package_name, false);
        helper.setGone(R.id.tv_after_package_name, false);

        // beforeCourse and afterCourse are read without a null check, so each record must carry
        // both.
        if (!TextUtils.isEmpty(item.beforeCourse.courseName)) {
            helper.setGone(R.id.tv_before_package_name, true);
            helper.setText(R.id.tv_before_package_name, item.beforeCourse.courseName);
        }
        if (!TextUtils.isEmpty(item.afterCourse.courseName)) {
            helper.setGone(R.id.tv_after_package_name, true);
            helper.setText(R.id.tv_after_package_name, item.afterCourse.courseName);
        }
        // In repair mode the change time is shown and the price hidden. The confirm button,
        // labelled 修复合同, appears only when repairYn is set. Otherwise the price is shown, the
        // change time hidden and the button always shown.
        if (repairMode) {
            helper.setGone(R.id.ll_price_container, false);
            helper.setGone(R.id.tv_price, false);
            helper.setGone(R.id.tv_change_time, true);
            helper.setGone(R.id.btn_confirm, false);
            if (item.repairYn) {
                helper.setGone(R.id.btn_confirm, true);
                helper.setText(R.id.btn_confirm, "修复合同");
            }
        } else {
            helper.setGone(R.id.ll_price_container, true);
            helper.setGone(R.id.tv_price, true);
            helper.setGone(R.id.tv_change_time, false);
            helper.setGone(R.id.btn_confirm, true);
        }
        helper.setText(R.id.tv_change_time, "更换时间：" + item.changeTime);
        helper.setText(R.id.tv_price, item.salePrice);

        // Both containers draw from the same pool, so a view removed from the before list may be
        // reused in the after list during the same bind.
        bindCoverItems((LinearLayout)helper.getView(R.id.ll_before_container), item.beforeCourse.list);
        bindCoverItems((LinearLayout)helper.getView(R.id.ll_after_container), item.afterCourse.list);

        // Each bind replaces the previous listener. The position is read at click time, so a row
        // that has moved since binding reports where it is now.
        helper.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.invoke(helper.getLayoutPosition());
                }
            }
        });
    }


    private void bindCoverItems(LinearLayout viewGroup, List<ChangeCourseInfo> items) {
        if (items == null) {
            viewGroup.removeAllViews();
            return;
        }
        int length = items.size();
        // Children beyond the list size are detached from the front and pooled, and every
        // remaining child is rebound by index below. Going from 3 covers to 1 pools two views and
        // rebinds the last one.
        while (viewGroup.getChildCount() > length) {
            View view = viewGroup.getChildAt(0);
            recycledViews.add(view);
            viewGroup.removeView(view);
        }
        while (viewGroup.getChildCount() < length) {
            View view;
            if (recycledViews.size() > 0) {
                view = recycledViews.get(0);
                recycledViews.remove(view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_change_course_detail_cover_item, null);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtils3.dp2px(mContext, 12.0F), 0, 0);
            viewGroup.addView(view, lp);
        }

        for (int i = 0; i < items.size(); i++) {
            ChangeCourseInfo item = items.get(i);
            View view = viewGroup.getChildAt(i);
            // The holder kept in the tag survives pooling, so the three lookups happen once per
            // inflated view.
            CourseCoverHolder holder = (CourseCoverHolder) view.getTag();
            if (holder == null) {
                holder = new CourseCoverHolder(view);
                view.setTag(holder);
            }

            ImageLoader2.loadUrlRoundedRadius(mContext, holder.coverView, item.courseImage, 4);
            if (TextUtils.isEmpty(item.courseTypeName)) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(item.courseTypeName);
            }
            holder.nameView.setText(item.courseName);
        }
    }

    public void setConfirmListener(ValueCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    static class CourseCoverHolder {
        TextView labelView;
        ImageView coverView;
        TextView nameView;
        View itemView;

        public CourseCoverHolder(View itemView) {
            this.itemView = itemView;
            labelView = itemView.findViewById(R.id.tv_label);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
