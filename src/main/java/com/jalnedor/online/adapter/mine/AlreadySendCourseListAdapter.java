/*
 * Binds transferred-course records into list rows. Header texts and button visibility come from
 * each record, the role and the transfer mode. A nested LinearLayout gets one inner row per course
 * in the record. Inner rows are grown or shrunk in place, and views taken out of one container go
 * into a pool shared by all rows for reuse wherever more are needed.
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
import com.jalnedor.online.bean.mine.SendCourseInfo;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class AlreadySendCourseListAdapter extends BaseQuickAdapter<SendCourseInfo, BaseViewHolder> {
    private int role;
    private int transferMode;

    /**
     * Pool of detached inner course views. A view is added when a container shrinks and taken when
     * one grows.
     */
    private List<View> recycledViews = new ArrayList<>();

    public AlreadySendCourseListAdapter(@Nullable List<SendCourseInfo> data, int role, int transferMode) {
        super(R.layout.layout_already_send_course_item, data);
        this.role = role;
        this.transferMode = transferMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SendCourseInfo item) {
        // Mode 1 shows the record's mobile field; any other mode shows receiveMobile.
        if (transferMode == 1) {
            helper.setText(R.id.tv_receive_mobile, "转让账号：" + item.mobile);
        } else {
            helper.setText(R.id.tv_receive_mobile, "接收账号：" + item.receiveMobile);
        }
        helper.setText(R.id.tv_trans_time, "转让时间：" + item.createTime);
        helper.setText(R.id.tv_pkg_name, "转让套餐：" + item.courseName);
        // setGone shows the view when the flag is true and sets it to GONE otherwise, so a true
        // flag here makes the view visible.
        helper.setGone(R.id.tv_pkg_name, item.meal);
        helper.addOnClickListener(R.id.btn_sign_contract);
        helper.addOnClickListener(R.id.btn_cancel);
        helper.setGone(R.id.btn_sign_contract, role == 1 && item.agreeYn);
        helper.setGone(R.id.btn_cancel, role == 1);
        // Shown only for role 1 in mode 0 when agreeYn is set.
        helper.setGone(R.id.tv_receive_state, item.agreeYn && transferMode == 0 && role == 1);

        // 课程详情相关展示
        LinearLayout courseContainer = helper.getView(R.id.ll_course_container);
        // A record with no nested list is shown as one inner row built from its own fields. The
        // record is stored as its own list, so later binds reuse that list.
        if (item.list == null || item.list.isEmpty()) {
            item.list = new ArrayList<>();
            item.list.add(item);
        }
        bindCourseItems(courseContainer, item.list);
    }


    private void bindCourseItems(LinearLayout viewGroup, List<SendCourseInfo> items) {
        if (items == null) {
            viewGroup.removeAllViews();
            return;
        }
        int length = items.size();
        // Excess children are removed from the front and pooled. The loop below rebinds every
        // remaining child by index, so it does not matter which ones are removed.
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
                // Inflated with no parent; the LayoutParams below give it full width and a 12dp
                // top margin.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_already_send_course_innner_item, null);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtils3.dp2px(mContext, 12.0F), 0, 0);
            viewGroup.addView(view, lp);
        }

        for (int i = 0; i < items.size(); i++) {
            SendCourseInfo item = items.get(i);
            View view = viewGroup.getChildAt(i);
            // The holder travels with the view through the pool, so findViewById runs once per
            // inflated view.
            CourseItemHolder holder = (CourseItemHolder) view.getTag();
            if (holder == null) {
                holder = new CourseItemHolder(view);
                view.setTag(holder);
            }

            ImageLoader2.loadUrlRoundedRadius(mContext, holder.coverView, item.imageUrl, 4);
            if (TextUtils.isEmpty(item.typeName)) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(item.typeName);
            }
            holder.nameView.setText(item.courseName);
        }
    }


    static class CourseItemHolder {
        TextView labelView;
        ImageView coverView;
        TextView nameView;
        View itemView;

        public CourseItemHolder(View itemView) {
            this.itemView = itemView;
            labelView = itemView.findViewById(R.id.tv_label);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
