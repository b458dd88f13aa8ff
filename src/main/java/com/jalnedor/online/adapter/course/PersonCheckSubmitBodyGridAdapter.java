/*
 * Shows body-form options as a grid with one selected position. The selected cell gets a focus
 * background and highlight-colored text, and all other cells are drawn plain. A tap refreshes both
 * the old and the new cell with notifyItemChanged, so both redraw in their new state.
 * getSelectedPosition returns -1 until a cell is tapped.
 */
package com.jalnedor.online.adapter.course;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 个人测试提交：体型选择项adapter
*/
public class PersonCheckSubmitBodyGridAdapter extends BaseQuickAdapter<PersonCheckGridItem, BaseViewHolder> {

    /**
     * -1 means no cell has been picked yet.
     */
    private int selectedPosition = -1;

    public PersonCheckSubmitBodyGridAdapter(@Nullable List<PersonCheckGridItem> data) {
        super(R.layout.layout_check_grid_body_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonCheckGridItem item) {
        // The position is read once at bind and is used both for the highlight test and in the
        // click listener below.
        int layoutPosition = helper.getLayoutPosition();
        FrameLayout frameLayout = helper.getView(R.id.fl_item_container);
        helper.setText(R.id.tv_text,item.title);
        helper.setText(R.id.tv_text_sub,item.baseDesc);
        // The image corners are rounded with a radius of 10.
        ImageLoader2.loadUrlRoundedRadius(mContext,(ImageView)helper.getView(R.id.iv_item),item.baseUrl, 10);

        if(selectedPosition == layoutPosition){
            Drawable background = mContext.getResources().getDrawable(R.drawable.shape_check_input_focus_bg);
            helper.getView(R.id.iv_select).setBackground(background);
            helper.setTextColor(R.id.tv_text,mContext.getResources().getColor(R.color.color_FF5C77));
            helper.setTextColor(R.id.tv_text_sub,mContext.getResources().getColor(R.color.color_FF5C77));
        }else{
            // The plain branch clears the background and resets the colors, so a reused cell does
            // not keep an earlier highlight.
            helper.getView(R.id.iv_select).setBackground(null);
            helper.setTextColor(R.id.tv_text,mContext.getResources().getColor(R.color.color_333333));
            helper.setTextColor(R.id.tv_text_sub,mContext.getResources().getColor(R.color.color_333333));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cell 2 selected, a tap on cell 5 redraws cell 2, sets the selection to 5,
                // then redraws cell 5.
                notifyItemChanged(selectedPosition);
                selectedPosition = layoutPosition;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
