/*
 * Shows camp issues as a list of items. Bought issues are faded, use a bought background, and show
 * the issue number with "已购". Unbought issues show the number, or "无" in grey when whatIssue is
 * -1. A selection border appears on the item at selectedPosition unless its whatIssue is -1. The
 * adapter handles no taps itself, so selection changes only through setSelectedPosition.
 */
package com.jalnedor.online.ui.course.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CampBean;

import java.util.List;

public class WhatIssueAdapter extends BaseQuickAdapter<CampBean, BaseViewHolder> {
    private int selectedPosition = -1;

    public WhatIssueAdapter(@Nullable List<CampBean> data) {
        super(R.layout.layout_what_issue_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampBean item) {
        int position = helper.getLayoutPosition();

        View containerLl = helper.getView(R.id.ll_item_container);
        TextView unBuyCampText = helper.getView(R.id.tv_un_buy_camp);
        TextView buyCampText = helper.getView(R.id.tv_buy_camp);

        // 设置背景颜色
        if (item.buy) {
            // Half opacity marks a bought issue; the unbought branch restores full opacity because
            // row views are reused.
            containerLl.setAlpha(0.5f);
            containerLl.setBackgroundResource(R.drawable.shape_buy_issue_bg);
            unBuyCampText.setVisibility(View.GONE);
            buyCampText.setVisibility(View.VISIBLE);
            buyCampText.setText(item.whatIssue + "\n已购");
        } else {
            containerLl.setAlpha(1f);
            containerLl.setBackgroundResource(R.drawable.shape_f7f9fc_r_5);
            buyCampText.setVisibility(View.GONE);
            unBuyCampText.setVisibility(View.VISIBLE);
            unBuyCampText.setText(String.valueOf(item.whatIssue));
            // -1 is treated as "no issue" and shown as "无" instead of the number.
            if (item.whatIssue == -1) {
                unBuyCampText.setText("无");
                unBuyCampText.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            }
        }

        View flContainerView = helper.getView(R.id.fl_container);
        // The border is cleared first so a reused row does not keep an earlier highlight.
        flContainerView.setBackgroundDrawable(null);
        // A bought issue can still get the selection border, since only whatIssue == -1 is
        // excluded.
        if (selectedPosition == position && item.whatIssue != -1) {
            flContainerView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_issue_item_select_bg));
        }
    }

    /**
     * Repaints the previously selected item, then the new one, so exactly one highlight shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }
}
