/*
 * Binds the same result images and tap-to-enlarge as HairStyleGridAdapter, but with a different
 * item layout and spacing. Cells are separated by 4dp, and margins give the row 8dp at both ends.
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

public class HairStyleGridAdapter2 extends BaseQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public HairStyleGridAdapter2(@Nullable List<BaseCheckResultGridItem> data) {
        super(R.layout.layout_grid_hair_style_item_2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseCheckResultGridItem item) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // For three items: position 0 gets left 8dp and right 4dp, position 1 gets 0 and 4dp, and
        // position 2 gets 0 and 8dp. A single item gets 8dp on both sides.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == getItemCount() - 1) {
            params.rightMargin = DensityUtils3.dp2px(mContext, 8);
        } else {
            params.rightMargin = DensityUtils3.dp2px(mContext, 4);
        }

        // The left margin is reset to 0 away from position 0 because recycled holders keep the
        // params of whatever cell they bound before.
        if (layoutPosition == 0) {
            params.leftMargin = DensityUtils3.dp2px(mContext, 8);
        } else {
            params.leftMargin = 0;
        }
        ImageView iv_hair_style = helper.getView(R.id.iv_hair_style);
        // Only PersonCheckGridItem entries load an image and receive a click handler that opens
        // baseUrl in PhotoViewActivity.
        if (item instanceof PersonCheckGridItem) {
            ImageLoader2.loadUrlPlaceholder(mContext, iv_hair_style, ((PersonCheckGridItem) item).baseUrl);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.start(mContext, ((PersonCheckGridItem) item).baseUrl);
                }
            });
        }
    }
}
