/*
 * Binds hair-style result image cells. Each item that is a PersonCheckGridItem loads its baseUrl
 * into the cell and opens it in PhotoViewActivity on tap, and the last cell gets an extra 8dp
 * right margin.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 靓发分析
 */
public class HairStyleGridAdapter extends BaseQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public HairStyleGridAdapter(@Nullable List<BaseCheckResultGridItem> data) {
        super(R.layout.layout_grid_hair_style_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseCheckResultGridItem item) {
        // The holder's params are changed in place. The margin is set for every position, not just
        // the last, because a recycled holder may still carry the last cell's 8dp.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == getItemCount() - 1) {
            params.rightMargin = DensityUtils3.dp2px(mContext, 8);
        } else {
            params.rightMargin = 0;
        }

        ImageView iv_hair_style = helper.getView(R.id.iv_hair_style);
        // Items of other BaseCheckResultGridItem types get no image load and no new click handler.
        if (item instanceof PersonCheckGridItem) {
            ImageLoader2.loadUrlPlaceholder(mContext, iv_hair_style, ((PersonCheckGridItem) item).baseUrl);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the item, so a tap opens the URL of the item bound
                    // when the listener was set.
                    PhotoViewActivity.start(mContext, ((PersonCheckGridItem) item).baseUrl);
                }
            });
        }
    }
}
