/*
 * Shows a single-choice list of location names in which the chosen row gets a highlight colour and
 * background. selectedPosition is -1 when nothing is chosen. A tap or setSelectedPosition repaints
 * the old and new selected rows through notifyItemChanged, and convert then restyles them.
 */
package com.jalnedor.online.ui.course.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is selected, and it matches no layout position.
     */
    private int selectedPosition = -1;

    public LocationAdapter(@Nullable List<String> data) {
        super(R.layout.layout_select_location_dialog_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView locationNameText = helper.getView(R.id.tv_location_name);
        locationNameText.setText(item);

        // 获取当前Position
        int position = helper.getLayoutPosition();
        if (position == selectedPosition) {
            locationNameText.setTextColor(mContext.getResources().getColor(R.color.color_FF5C77));
            locationNameText.setBackgroundResource(R.drawable.bg_location_item_selected);
        } else {
            locationNameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            locationNameText.setBackgroundResource(R.drawable.shape_f7f9fc_r_18);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is notified first so it redraws unselected, then the new index is
                // stored and that row redraws selected.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Same repaint sequence as a tap; the index is not range-checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }
}
