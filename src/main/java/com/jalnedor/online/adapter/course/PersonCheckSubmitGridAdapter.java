/*
 * Shows a grid of check items in one card layout and lets the user pick a single one. The
 * constructor's layoutMode sets the card height for modes 2, 3, 4 and 5, and mode 4 also hides the
 * subtitle. Each bind loads the image with rounded corners and styles the row as selected or not
 * by comparing its position with selectedPosition. A tap on any row moves the selection and
 * rebinds the old and new rows, and callers read the result through getSelectedPosition.
 */
package com.jalnedor.online.adapter.course;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 九宫格提交
 */
public class PersonCheckSubmitGridAdapter extends BaseQuickAdapter<PersonCheckGridItem, BaseViewHolder> {

    /**
     * -1 means nothing is selected yet; any tap replaces it with a real row position.
     */
    private int selectedPosition = -1;

    private int layoutMode;

    public PersonCheckSubmitGridAdapter(@Nullable List<PersonCheckGridItem> data, int layoutMode) {
        super(R.layout.layout_check_grid_item, data);
        this.layoutMode = layoutMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonCheckGridItem item) {
        // The layout position is used both for the highlight check and inside the click listener,
        // so the stored selection counts any header rows the adapter shows.
        int position = helper.getLayoutPosition();
        FrameLayout frameContainer = helper.getView(R.id.fl_item_container);

        //处理layout高度
        ViewGroup.LayoutParams params = frameContainer.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Values other than 2, 3, 4 and 5 leave the height as the layout defines it; for example,
        // mode 3 asks for 135 dp, which is about 270 px at density 2.
        if (layoutMode == 2) {
            params.height = DensityUtils3.dp2px(mContext, 104);
        } else if (layoutMode == 3) {
            params.height = DensityUtils3.dp2px(mContext, 135);
        } else if (layoutMode == 5) {
            params.height = DensityUtils3.dp2px(mContext, 67);
        } else if (layoutMode == 4) {
            params.height = DensityUtils3.dp2px(mContext, 220);
        }
        helper.setText(R.id.tv_text, item.title);
        helper.setText(R.id.tv_text_sub, item.baseDesc);
        ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_item), item.baseUrl, 10);
        // setGone hides the subtitle only when the mode is 4, the tallest card.
        helper.setGone(R.id.tv_text_sub, layoutMode == 4);

        if (selectedPosition == position) {
            //处理点击后样式
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_check_input_focus_bg);
            helper.getView(R.id.iv_select).setBackground(drawable);
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_FF5C77));
        } else {
            helper.getView(R.id.iv_select).setBackground(null);
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_666666));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding the old row first clears its border and pink title; without it two
                // rows would look selected. For example, with 2 selected, tapping 5 rebinds 2,
                // stores 5, then rebinds 5.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    /**
     * Returns -1 until the user taps an item.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
