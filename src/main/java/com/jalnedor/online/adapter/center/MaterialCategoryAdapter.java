/*
 * Shows a row of category tabs with a single selection that starts at position 0. Tapping a tab
 * moves the selection, rebinds the old and new tabs so their selected state flips, and hands the
 * new position to the listener. The last tab also gets extra right margin.
 */
package com.jalnedor.online.adapter.center;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.network.ValueCallback;

import java.util.List;

public class MaterialCategoryAdapter extends BaseQuickAdapter<MaterialCategoryBean, BaseViewHolder> {

    private int selectedPosition = 0;
    private ValueCallback positionListener;

    public MaterialCategoryAdapter(@Nullable List<MaterialCategoryBean> data) {
        super(R.layout.layout_vw_center_category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MaterialCategoryBean category) {
        baseViewHolder.setText(R.id.tv_category_type, category.title);
        // Recomputed on every bind, so a recycled view never keeps another tab's selected state.
        baseViewHolder.getView(R.id.tv_category_type)
                .setSelected(selectedPosition == baseViewHolder.getLayoutPosition());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the old position is notified before selectedPosition changes, so
                // that tab rebinds as unselected, and the second call rebinds the new tab as
                // selected.
                notifyItemChanged(selectedPosition);
                selectedPosition = baseViewHolder.getLayoutPosition();
                notifyItemChanged(selectedPosition);
                if (positionListener != null) {
                    positionListener.invoke(baseViewHolder.getLayoutPosition());
                }

            }
        });

        ViewGroup.LayoutParams itemViewLayoutParams = baseViewHolder.itemView.getLayoutParams();
        if (itemViewLayoutParams instanceof RecyclerView.LayoutParams) {
            // Only the last tab gets the 16dp trailing margin. For example, with 5 categories
            // position 4 gets it, and the others are set back to 0 because recycled views keep the
            // margin they had.
            if (baseViewHolder.getLayoutPosition() == mData.size() - 1) {
                ((RecyclerView.LayoutParams) itemViewLayoutParams).rightMargin = DensityUtils3.dp2px(mContext, 16);
            } else {
                ((RecyclerView.LayoutParams) itemViewLayoutParams).rightMargin = DensityUtils3.dp2px(mContext, 0);
            }
            baseViewHolder.itemView.setLayoutParams(itemViewLayoutParams);
        }
    }

    public void setPositionListener(ValueCallback positionListener) {
        this.positionListener = positionListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
