/*
 * Shows course search results with name, price and image, and keeps a single selection.
 * selectedPosition holds the chosen adapter position, or -1 when nothing is selected. A tap on a
 * row, or a call to setSelectedPosition, redraws both the old and the new position, so only one
 * row shows the selected icon.
 */
package com.jalnedor.online.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CourseSearchResultBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseSearchAdapter extends BaseQuickAdapter<CourseSearchResultBean, BaseViewHolder> {
    // -1 表示未选中
    private int selectedPosition = -1;

    public CourseSearchAdapter(@Nullable List<CourseSearchResultBean> data) {
        super(R.layout.layout_course_search_result_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseSearchResultBean item) {
        holder.setText(R.id.tv_course_name, item.name);
        holder.setText(R.id.tv_course_price, "￥" + item.value);
        ImageView imageView = holder.getView(R.id.iv_course_img);
        ImageLoader2.loadImage(mContext, imageView, item.imageUrl, 4);

        // Compares the row's layout position with the stored selection to pick the selected or
        // unselected icon.
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.setImageResource(R.id.iv_course_select, R.drawable.icon_paystyle_select);
        } else {
            holder.setImageResource(R.id.iv_course_select, R.drawable.icon_paystyle_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the previously selected row first, then records and refreshes the
                // tapped one; tapping the selected row again keeps it selected.
                notifyItemChanged(selectedPosition);
                selectedPosition = holder.getLayoutPosition();
                notifyItemChanged(selectedPosition);
            }
        });
    }

    /**
     * Returns -1 while nothing is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
