/*
 * Binds colour-match result images. Each PersonCheckGridItem loads its baseUrl as an image with a
 * 22 corner radius and gets an 18dp right margin when it is the last cell. A tap opens the image
 * in PhotoViewActivity.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;
import com.jalnedor.online.ui.common.PhotoViewActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 适合肤色调节
 */
public class MatchColorGridAdapter extends BaseQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public MatchColorGridAdapter(List<BaseCheckResultGridItem> data) {
        super(R.layout.layout_grid_match_color_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseCheckResultGridItem item) {
        ImageView iv_match_color = helper.getView(R.id.iv_match_color);
        // Every step, including the margin, runs only for PersonCheckGridItem entries; other item
        // types are left as the layout inflated them or as they were last bound.
        if (item instanceof PersonCheckGridItem) {
            PersonCheckGridItem gridItem = ((PersonCheckGridItem) item);
            ImageLoader2.loadUrlRoundedRadius(mContext, iv_match_color, gridItem.baseUrl, 22);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            int layoutPosition = helper.getLayoutPosition();
            // The last position gets 18dp on the right and every other position is reset to 0,
            // since recycled holders reuse the same params object.
            if (layoutPosition == getItemCount() - 1) {
                params.rightMargin = DensityUtils3.dp2px(mContext, 18);
            } else {
                params.rightMargin = 0;
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // gridItem is effectively final, so the listener reads the URL of the item
                    // bound when the listener was set.
                    PhotoViewActivity.start(mContext, gridItem.baseUrl);
                }
            });
        }
    }
}
