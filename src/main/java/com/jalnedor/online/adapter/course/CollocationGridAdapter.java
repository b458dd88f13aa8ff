package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGridTitle;
import com.jalnedor.online.ui.common.PhotoViewActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * Collocation result grid on a 2-span layout: types 8 and 10 take the full width, type 9 takes
 * half.
 */
public class CollocationGridAdapter extends BaseMultiItemQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public CollocationGridAdapter(List<BaseCheckResultGridItem> data) {
        super(data);

        // Type 10 uses its own layout for the last content item; it binds like type 9.
        addItemType(8, R.layout.layout_collocation_title_item);
        addItemType(9, R.layout.layout_collocation_content_item);
        addItemType(10, R.layout.layout_collocation_content_item_last);

        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = mData.get(position).getItemType();
                if (itemType == 8 || itemType == 10) {
                    return 2;
                } else if (itemType == 9) {
                    return 1;
                }
                // Any other type gets span 0.
                return 0;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BaseCheckResultGridItem data) {
        // Types 9 and 10 must be CollocationResultGrid and type 8 a CollocationResultGridTitle, or
        // the casts throw.
        if (data.getItemType() == 9 || data.getItemType() == 10) {
            ImageView ivCollocation = holder.getView(R.id.iv_collocation);
            CollocationResultGrid resultGrid = (CollocationResultGrid) data;
            ImageLoader2.loadUrlPlaceholder(mContext, ivCollocation, resultGrid.imgUrl);
            ivCollocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a full-screen viewer for the same URL as the thumbnail.
                    PhotoViewActivity.start(mContext, resultGrid.imgUrl);
                }
            });
        } else if (data.getItemType() == 8) {
            holder.setText(R.id.tv_title, ((CollocationResultGridTitle) data).title);
        }
    }
}
